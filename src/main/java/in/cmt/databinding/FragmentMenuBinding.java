/*
 * Binds the fragment_menu layout: a RelativeLayout root holding ten required child views. These
 * are two buttons, a floating action button, an error image, an empty-state text, a LinearLayout,
 * a RecyclerView inside a SwipeRefreshLayout-typed field, and two separate progress bars. inflate
 * builds the hierarchy and always routes through bind, which checks each id in turn before the
 * private constructor stores the results. Because bind either returns a complete binding or
 * throws, holders of an instance can use every field without null checks.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.cmt.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddCategory;

  @NonNull
  public final Button btnAddItem;

  @NonNull
  public final ImageView errorImage;

  /**
   * footerProgressBar and progressBar are distinct views under distinct ids; bind resolves and
   * checks each one separately.
   */
  @NonNull
  public final ProgressBar footerProgressBar;

  @NonNull
  public final LinearLayout menuActionView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FloatingActionButton tvAddCategory;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Performs no checks of its own and relies on bind having already verified every argument, which
   * is why it stays private.
   */
  private FragmentMenuBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddCategory,
      @NonNull Button btnAddItem, @NonNull ImageView errorImage,
      @NonNull ProgressBar footerProgressBar, @NonNull LinearLayout menuActionView,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton tvAddCategory,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnAddCategory = btnAddCategory;
    this.btnAddItem = btnAddItem;
    this.errorImage = errorImage;
    this.footerProgressBar = footerProgressBar;
    this.menuActionView = menuActionView;
    this.progressBar = progressBar;
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
    this.tvAddCategory = tvAddCategory;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the result is never attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the returned view is this layout's
    // root; adding it afterwards needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // With ten lookups in field order, the first gap wins: if errorImage and tvEmpty are both
    // absent, the exception names errorImage, and tvEmpty is never looked up.
    missingId: {
      id = R.id.btnAddCategory;
      Button btnAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCategory == null) {
        break missingId;
      }

      id = R.id.btnAddItem;
      Button btnAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.errorImage;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.footerProgressBar;
      ProgressBar footerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (footerProgressBar == null) {
        break missingId;
      }

      id = R.id.menuActionView;
      LinearLayout menuActionView = ViewBindings.findChildViewById(rootView, id);
      if (menuActionView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      // findChildViewById is generic, so a view under this id of an unrelated class throws
      // ClassCastException at this assignment rather than yielding null.
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAddCategory;
      FloatingActionButton tvAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCategory == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; any other root type throws ClassCastException
      // before a binding exists.
      return new FragmentMenuBinding((RelativeLayout) rootView, btnAddCategory, btnAddItem,
          errorImage, footerProgressBar, menuActionView, progressBar, pullToRefresh, recyclerView,
          tvAddCategory, tvEmpty);
    }
    // No partial binding escapes: views already found are simply dropped, and the id of the
    // failing lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
