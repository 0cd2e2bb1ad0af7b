/*
 * Binds the fragment_vendor_coupons layout: an add-coupon button, a coupon list, a progress bar
 * and an error label under a RelativeLayout root. inflate creates the tree and hands the root to
 * bind. bind resolves the four children by id in a fixed order and returns a binding, or throws a
 * NullPointerException naming the first absent id. The references stay fixed, and getRoot returns
 * the root for display.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentVendorCouponsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatButton, so callers use the compat button class. The binding sets no click
   * listener on it.
   */
  @NonNull
  public final AppCompatButton addCouponBtn;

  /**
   * Found but not configured. The caller supplies the adapter and layout manager that fill the
   * coupon list.
   */
  @NonNull
  public final RecyclerView couponsListView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvError;

  /**
   * Only bind calls this, once all four lookups have returned views.
   */
  private FragmentVendorCouponsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton addCouponBtn, @NonNull RecyclerView couponsListView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.addCouponBtn = addCouponBtn;
    this.couponsListView = couponsListView;
    this.progressBar = progressBar;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVendorCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVendorCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used just to build layout params. When attachToParent is true, parent must be
    // non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.fragment_vendor_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVendorCouponsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    // Ids are checked in field order. With couponsListView and tvError both absent, only
    // couponsListView would be reported, because the search stops at the first null.
    missingId: {
      id = R.id.addCouponBtn;
      AppCompatButton addCouponBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCouponBtn == null) {
        break missingId;
      }

      id = R.id.couponsListView;
      RecyclerView couponsListView = ViewBindings.findChildViewById(rootView, id);
      if (couponsListView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child has been found, so a root of
      // another type fails here with ClassCastException.
      return new FragmentVendorCouponsBinding((RelativeLayout) rootView, addCouponBtn,
          couponsListView, progressBar, tvError);
    }
    // Converts the remaining id into a resource name of the form package:id/tvError, so the
    // exception names the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
