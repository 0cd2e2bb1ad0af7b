/*
 * Turns the fragment_item_add_on layout into one object with typed references to a
 * LinearLayoutCompat, a RecyclerView, a ProgressBar, a FloatingActionButton and a TextView.
 * inflate builds the tree and gives the root to bind. bind looks these views up in that order,
 * then either returns an instance or throws, naming the first missing id.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.cmt.R;

/**
 * Holds the views of fragment_item_add_on that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class FragmentItemAddOnBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; a top view of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final RecyclerView itemAddonList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FloatingActionButton tvAddAddons;

  @NonNull
  public final TextView tvEmptyMsg;

  private FragmentItemAddOnBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat emptyView, @NonNull RecyclerView itemAddonList,
      @NonNull ProgressBar progressBar, @NonNull FloatingActionButton tvAddAddons,
      @NonNull TextView tvEmptyMsg) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.itemAddonList = itemAddonList;
    this.progressBar = progressBar;
    this.tvAddAddons = tvAddAddons;
    this.tvEmptyMsg = tvEmptyMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemAddOnBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so no container builds the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemAddOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The addView below attaches instead, and throws
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_item_add_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemAddOnBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block leaves id at the lookup that failed. With emptyView and
    // itemAddonList found but progressBar missing, the message names progressBar and the last two
    // views are never searched.
    missingId: {
      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.itemAddonList;
      RecyclerView itemAddonList = ViewBindings.findChildViewById(rootView, id);
      if (itemAddonList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAddAddons;
      FloatingActionButton tvAddAddons = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAddons == null) {
        break missingId;
      }

      id = R.id.tvEmptyMsg;
      TextView tvEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMsg == null) {
        break missingId;
      }

      return new FragmentItemAddOnBinding((RelativeLayout) rootView, emptyView, itemAddonList,
          progressBar, tvAddAddons, tvEmptyMsg);
    }
    // Runs only after a break; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
