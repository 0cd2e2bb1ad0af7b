/*
 * Binds the fragment_all_orders layout, a RelativeLayout root holding ten required views: two
 * Buttons, two ProgressBars, a SwipeRefreshLayout, a RecyclerView, two Spinners, a TextView and a
 * LinearLayout. Construction runs from inflate to bind to the private constructor, and bind builds
 * no instance unless every id resolves. No adapters, listeners or refresh callbacks are set here;
 * callers attach them through the exposed fields.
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

public final class FragmentAllOrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFromDate;

  @NonNull
  public final Button btnToDate;

  /**
   * footerProgressBar and progressBar are two distinct ids. Both must exist, and bind checks them
   * in that order.
   */
  @NonNull
  public final ProgressBar footerProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The SwipeRefreshLayout is exposed directly, so callers set its refresh listener and refreshing
   * flag; bind only finds it.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  /**
   * This view is looked up from the root rather than from pullToRefresh, so it is found wherever
   * it sits below the root.
   */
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
   * The parameters are positional, with pairs of Button, ProgressBar and Spinner side by side, so
   * bind must pass them in this order. Swapping a pair would still compile.
   */
  private FragmentAllOrdersBinding(@NonNull RelativeLayout rootView, @NonNull Button btnFromDate,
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
  public static FragmentAllOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with no parent and no attaching, so the root comes back detached and
    // without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false. attachToParent is honored by addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllOrdersBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // id is updated before each lookup and read after the block, so a break reports the view that
    // failed. Example: if spinType is missing, seven lookups succeed, id equals R.id.spinType, and
    // the message names spinType.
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

      // The cast to RelativeLayout throws ClassCastException when bind is given a root of another
      // class.
      return new FragmentAllOrdersBinding((RelativeLayout) rootView, btnFromDate, btnToDate,
          footerProgressBar, progressBar, pullToRefresh, recyclerView, spinOrderStatus, spinType,
          tvEmpty, viewDates);
    }
    // getResourceName converts the numeric id into a package:id/entry name, and a
    // NullPointerException carrying that name is thrown out of bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
