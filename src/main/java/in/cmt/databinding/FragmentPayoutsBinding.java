/*
 * Gives typed access to the ten views of the fragment_payouts layout, among them two date buttons,
 * two spinners, two progress bars, a pull-to-refresh container and a recycler view. The inflate
 * overloads create the tree and hand its root to bind. bind resolves each child by id and returns
 * a binding only when all ten exist; otherwise it throws with the resource name of the first
 * absent one. All view fields are final and set once, so a binding stays tied to the single tree
 * it was built from.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentPayoutsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to RelativeLayout to
   * match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFromDate;

  @NonNull
  public final Button btnToDate;

  @NonNull
  public final ProgressBar footerProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinOrderStatus;

  @NonNull
  public final Spinner spinType;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final LinearLayout viewDates;

  /**
   * The argument order matches both the field order and the lookup order in bind, which all follow
   * the ids alphabetically, so a new view has to be added in all three places.
   */
  private FragmentPayoutsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnFromDate,
      @NonNull Button btnToDate, @NonNull ProgressBar footerProgressBar,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recyclerView, @NonNull Spinner spinOrderStatus,
      @NonNull Spinner spinType, @NonNull TextView tvEmpty, @NonNull LinearLayout viewDates) {
    this.rootView = rootView;
    this.btnFromDate = btnFromDate;
    this.btnToDate = btnToDate;
    this.footerProgressBar = footerProgressBar;
    this.progressBar = progressBar;
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
    this.spinOrderStatus = spinOrderStatus;
    this.spinType = spinType;
    this.tvEmpty = tvEmpty;
    this.viewDates = viewDates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayoutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching. The returned root carries no
    // parent-derived layout params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches by itself. The non-null parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.fragment_payouts, parent, false);
    // Attaching here instead of in the inflater keeps one return path through bind. A true flag
    // with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayoutsBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; a missing one breaks out with its id.
    int id;
    // A break anywhere inside skips the return and lands on the throw after the block, so reaching
    // the return proves all ten lookups succeeded.
    missingId: {
      id = R.id.btnFromDate;
      Button btnFromDate = ViewBindings.findChildViewById(rootView, id);
      if (btnFromDate == null) {
        break missingId;
      }

      id = R.id.btnToDate;
      Button btnToDate = ViewBindings.findChildViewById(rootView, id);
      if (btnToDate == null) {
        break missingId;
      }

      id = R.id.footerProgressBar;
      ProgressBar footerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (footerProgressBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinOrderStatus;
      Spinner spinOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinOrderStatus == null) {
        break missingId;
      }

      id = R.id.spinType;
      Spinner spinType = ViewBindings.findChildViewById(rootView, id);
      if (spinType == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.viewDates;
      LinearLayout viewDates = ViewBindings.findChildViewById(rootView, id);
      if (viewDates == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException before any
      // binding is returned.
      return new FragmentPayoutsBinding((RelativeLayout) rootView, btnFromDate, btnToDate,
          footerProgressBar, progressBar, pullToRefresh, recyclerView, spinOrderStatus, spinType,
          tvEmpty, viewDates);
    }
    // Only the first missing view is reported. If tvEmpty and viewDates are both absent, id stops
    // at R.id.tvEmpty because the block is left at that check.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor inflate declares it, and a layout missing a
    // view fails only when it runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
