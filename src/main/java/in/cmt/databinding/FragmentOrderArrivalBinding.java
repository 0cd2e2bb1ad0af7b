/*
 * Holds the fourteen views of the fragment_order_arrival layout: the RelativeLayout root plus
 * thirteen required children. These are accept and reject buttons, several text views, a loader
 * bar and three layout containers. inflate creates the hierarchy and always passes its root to
 * bind, which looks up each child in a fixed order and builds the instance only after all thirteen
 * are found. A layout missing any of those ids, or with a root of another type, throws from bind,
 * so every field of a built binding is non-null.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentOrderArrivalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  /**
   * Typed as AppCompatTextView rather than TextView, so the view under this id must be that class
   * or a subclass.
   */
  @NonNull
  public final AppCompatTextView foodInstructions;

  /**
   * A RelativeLayout nested inside the layout, distinct from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final ProgressBar progressLoaderBar;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final TextView tvCartItems;

  @NonNull
  public final TextView tvCustomerAddress;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final TextView tvScheduleTimeDate;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTotal;

  /**
   * Stores the arguments unchecked; only bind, which has verified each one, calls it.
   */
  private FragmentOrderArrivalBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull Button btnAccept, @NonNull Button btnReject,
      @NonNull AppCompatTextView foodInstructions, @NonNull RelativeLayout mainView,
      @NonNull ProgressBar progressLoaderBar, @NonNull LinearLayout topView,
      @NonNull TextView tvCartItems, @NonNull TextView tvCustomerAddress,
      @NonNull TextView tvItemCount, @NonNull TextView tvScheduleTimeDate, @NonNull TextView tvTimer,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.foodInstructions = foodInstructions;
    this.mainView = mainView;
    this.progressLoaderBar = progressLoaderBar;
    this.topView = topView;
    this.tvCartItems = tvCartItems;
    this.tvCustomerAddress = tvCustomerAddress;
    this.tvItemCount = tvItemCount;
    this.tvScheduleTimeDate = tvScheduleTimeDate;
    this.tvTimer = tvTimer;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so bind receives the layout root and not the
    // parent; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_order_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderArrivalBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // Thirteen lookups run in the order below; for example, if only tvTotal is absent, all twelve
    // earlier lookups succeed before the break, and nothing found so far is kept.
    missingId: {
      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.foodInstructions;
      // findChildViewById is generic, so a view under this id that is not an AppCompatTextView
      // throws ClassCastException at this assignment instead of returning null.
      AppCompatTextView foodInstructions = ViewBindings.findChildViewById(rootView, id);
      if (foodInstructions == null) {
        break missingId;
      }

      id = R.id.mainView;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.progressLoaderBar;
      ProgressBar progressLoaderBar = ViewBindings.findChildViewById(rootView, id);
      if (progressLoaderBar == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvCartItems;
      TextView tvCartItems = ViewBindings.findChildViewById(rootView, id);
      if (tvCartItems == null) {
        break missingId;
      }

      id = R.id.tvCustomerAddress;
      TextView tvCustomerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerAddress == null) {
        break missingId;
      }

      id = R.id.tvItemCount;
      TextView tvItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      id = R.id.tvScheduleTimeDate;
      TextView tvScheduleTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTimeDate == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; any other root type throws ClassCastException
      // rather than the missing-view exception.
      return new FragmentOrderArrivalBinding((RelativeLayout) rootView, bottomView, btnAccept,
          btnReject, foodInstructions, mainView, progressLoaderBar, topView, tvCartItems,
          tvCustomerAddress, tvItemCount, tvScheduleTimeDate, tvTimer, tvTotal);
    }
    // The thrown type is NullPointerException, so callers catching only other exception types will
    // not intercept a layout missing one of these ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
