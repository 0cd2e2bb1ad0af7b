/*
 * Turns the layout_coupons_item layout into one object holding its two ImageViews and four
 * TextViews under a CardView root. inflate creates the tree and passes the root to bind. bind
 * looks up the six ids in order and returns an instance only when all are found; otherwise it
 * throws with the name of the first missing id.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

/**
 * Holds the views of layout_coupons_item that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class LayoutCouponsItemBinding implements ViewBinding {
  /**
   * The CardView at the top of the tree; getRoot hands back this same object every time.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView deleteCouponBtn;

  @NonNull
  public final ImageView editCouponBtn;

  @NonNull
  public final TextView tvCouponCode;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvStartDate;

  /**
   * Private, and bind calls it only after all six lookups succeed.
   */
  private LayoutCouponsItemBinding(@NonNull CardView rootView, @NonNull ImageView deleteCouponBtn,
      @NonNull ImageView editCouponBtn, @NonNull TextView tvCouponCode,
      @NonNull TextView tvCouponTitle, @NonNull TextView tvEndDate, @NonNull TextView tvStartDate) {
    this.rootView = rootView;
    this.deleteCouponBtn = deleteCouponBtn;
    this.editCouponBtn = editCouponBtn;
    this.tvCouponCode = tvCouponCode;
    this.tvCouponTitle = tvCouponTitle;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCouponsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so no container shapes the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCouponsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. Attaching, when requested, is done by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_coupons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCouponsItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the failed id in it. If only tvEndDate were
    // missing, the message would name it and tvStartDate would never be searched for.
    missingId: {
      id = R.id.deleteCouponBtn;
      ImageView deleteCouponBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteCouponBtn == null) {
        break missingId;
      }

      id = R.id.editCouponBtn;
      ImageView editCouponBtn = ViewBindings.findChildViewById(rootView, id);
      if (editCouponBtn == null) {
        break missingId;
      }

      id = R.id.tvCouponCode;
      TextView tvCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponCode == null) {
        break missingId;
      }

      id = R.id.tvCouponTitle;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a CardView.
      return new LayoutCouponsItemBinding((CardView) rootView, deleteCouponBtn, editCouponBtn,
          tvCouponCode, tvCouponTitle, tvEndDate, tvStartDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
