/*
 * Gives callers typed field access to the views of the fragment_order_detail layout instead of
 * looking each one up by id. The inflate methods build the view tree, optionally add it to a
 * parent, and pass its root to bind. bind finds every required view under that root and hands them
 * to the private constructor, or throws a NullPointerException naming the first id it cannot find.
 * The binding keeps no other state, and its fields never change after construction.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

/**
 * A binding can only be made through bind, since the constructor is private, and it stands for one
 * inflated tree: if the layout is inflated again, the old binding still points at the old views,
 * so a new binding is needed.
 */
public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; bind casts the view it is given to RelativeLayout, so
   * the layout's top element has to be one, or bind fails with a ClassCastException after all
   * lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and set once in the constructor, and none can be null once a
   * binding exists, because bind throws before constructing one if any lookup returns null.
   */
  @NonNull
  public final Button btnHelp;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final Button callToCustomer;

  @NonNull
  public final LinearLayout deliveryAddressView;

  @NonNull
  public final LinearLayout foodInstructionView;

  /**
   * Declared as AppCompatTextView, narrower than the plain TextView fields, so the element with id
   * foodInstructions must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView foodInstructions;

  @NonNull
  public final RecyclerView itemListView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final TextView orderFeedback;

  @NonNull
  public final TextView orderRating;

  @NonNull
  public final LinearLayout orderRatingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout scheduleTimeDateView;

  @NonNull
  public final TextView tvDeliveryAddress;

  @NonNull
  public final TextView tvDeliveryCharges;

  @NonNull
  public final TextView tvDeliveryLabel;

  @NonNull
  public final TextView tvDeliveryPersonDetails;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvOrderedDate;

  @NonNull
  public final TextView tvPaidAmount;

  @NonNull
  public final TextView tvScheduleTimeDate;

  @NonNull
  public final TextView tvSubTotal;

  @NonNull
  public final TextView tvTaxes;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final LinearLayout viewAction;

  @NonNull
  public final LinearLayout viewDeliveryCharges;

  @NonNull
  public final LinearLayout viewDiscount;

  @NonNull
  public final LinearLayout viewPayable;

  @NonNull
  public final LinearLayout viewSubtotal;

  @NonNull
  public final LinearLayout viewTaxes;

  /**
   * Only stores the references it is given; the parameter order matches the call in bind, so
   * adding or removing a view means changing the field list, this list and that call together.
   */
  private FragmentOrderDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnHelp,
      @NonNull Button btnReject, @NonNull Button btnSubmit, @NonNull ImageView callCustomer,
      @NonNull Button callToCustomer, @NonNull LinearLayout deliveryAddressView,
      @NonNull LinearLayout foodInstructionView, @NonNull AppCompatTextView foodInstructions,
      @NonNull RecyclerView itemListView, @NonNull LinearLayout loadingView,
      @NonNull ScrollView mainView, @NonNull TextView orderFeedback, @NonNull TextView orderRating,
      @NonNull LinearLayout orderRatingView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout scheduleTimeDateView, @NonNull TextView tvDeliveryAddress,
      @NonNull TextView tvDeliveryCharges, @NonNull TextView tvDeliveryLabel,
      @NonNull TextView tvDeliveryPersonDetails, @NonNull TextView tvDescription,
      @NonNull TextView tvDiscount, @NonNull TextView tvLoading, @NonNull TextView tvOrderId,
      @NonNull TextView tvOrderType, @NonNull TextView tvOrderedDate, @NonNull TextView tvPaidAmount,
      @NonNull TextView tvScheduleTimeDate, @NonNull TextView tvSubTotal,
      @NonNull TextView tvTaxes, @NonNull TextView tvTotal, @NonNull LinearLayout viewAction,
      @NonNull LinearLayout viewDeliveryCharges, @NonNull LinearLayout viewDiscount,
      @NonNull LinearLayout viewPayable, @NonNull LinearLayout viewSubtotal,
      @NonNull LinearLayout viewTaxes) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.btnReject = btnReject;
    this.btnSubmit = btnSubmit;
    this.callCustomer = callCustomer;
    this.callToCustomer = callToCustomer;
    this.deliveryAddressView = deliveryAddressView;
    this.foodInstructionView = foodInstructionView;
    this.foodInstructions = foodInstructions;
    this.itemListView = itemListView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.orderFeedback = orderFeedback;
    this.orderRating = orderRating;
    this.orderRatingView = orderRatingView;
    this.progressBar = progressBar;
    this.scheduleTimeDateView = scheduleTimeDateView;
    this.tvDeliveryAddress = tvDeliveryAddress;
    this.tvDeliveryCharges = tvDeliveryCharges;
    this.tvDeliveryLabel = tvDeliveryLabel;
    this.tvDeliveryPersonDetails = tvDeliveryPersonDetails;
    this.tvDescription = tvDescription;
    this.tvDiscount = tvDiscount;
    this.tvLoading = tvLoading;
    this.tvOrderId = tvOrderId;
    this.tvOrderType = tvOrderType;
    this.tvOrderedDate = tvOrderedDate;
    this.tvPaidAmount = tvPaidAmount;
    this.tvScheduleTimeDate = tvScheduleTimeDate;
    this.tvSubTotal = tvSubTotal;
    this.tvTaxes = tvTaxes;
    this.tvTotal = tvTotal;
    this.viewAction = viewAction;
    this.viewDeliveryCharges = viewDeliveryCharges;
    this.viewDiscount = viewDiscount;
    this.viewPayable = viewPayable;
    this.viewSubtotal = viewSubtotal;
    this.viewTaxes = viewTaxes;
  }

  /**
   * Returns the root passed to bind, typed as RelativeLayout, which Java allows as a narrower
   * return type than the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the top element are not turned into
   * LayoutParams, and the returned root is unattached.
   */
  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater only so it can build LayoutParams, and adds the root by hand, so
   * bind always receives the layout's own top view and never parent.
   */
  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make inflate return parent itself, so bind would search from the
    // wrong view and cast parent to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since it is
    // dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required view is missing, the exception is thrown
    // while the root already sits in parent.
    return bind(root);
  }

  /**
   * Looks up each view field's id under rootView in field order, keeping each result in a local,
   * and builds the binding only when all of them were found.
   */
  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the view that was not found.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed.
      id = R.id.btnHelp;
      // The lookup is generic, so the cast to the local's declared type happens at this
      // assignment; a view of the wrong class fails here with ClassCastException, not with the
      // missing-view message.
      Button btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.callCustomer;
      ImageView callCustomer = ViewBindings.findChildViewById(rootView, id);
      if (callCustomer == null) {
        break missingId;
      }

      id = R.id.callToCustomer;
      Button callToCustomer = ViewBindings.findChildViewById(rootView, id);
      if (callToCustomer == null) {
        break missingId;
      }

      id = R.id.deliveryAddressView;
      LinearLayout deliveryAddressView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressView == null) {
        break missingId;
      }

      id = R.id.foodInstructionView;
      LinearLayout foodInstructionView = ViewBindings.findChildViewById(rootView, id);
      if (foodInstructionView == null) {
        break missingId;
      }

      id = R.id.foodInstructions;
      AppCompatTextView foodInstructions = ViewBindings.findChildViewById(rootView, id);
      if (foodInstructions == null) {
        break missingId;
      }

      id = R.id.itemListView;
      RecyclerView itemListView = ViewBindings.findChildViewById(rootView, id);
      if (itemListView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.orderFeedback;
      TextView orderFeedback = ViewBindings.findChildViewById(rootView, id);
      if (orderFeedback == null) {
        break missingId;
      }

      id = R.id.orderRating;
      TextView orderRating = ViewBindings.findChildViewById(rootView, id);
      if (orderRating == null) {
        break missingId;
      }

      id = R.id.orderRatingView;
      LinearLayout orderRatingView = ViewBindings.findChildViewById(rootView, id);
      if (orderRatingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scheduleTimeDateView;
      LinearLayout scheduleTimeDateView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeDateView == null) {
        break missingId;
      }

      id = R.id.tvDeliveryAddress;
      TextView tvDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCharges;
      TextView tvDeliveryCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCharges == null) {
        break missingId;
      }

      id = R.id.tvDeliveryLabel;
      TextView tvDeliveryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryLabel == null) {
        break missingId;
      }

      id = R.id.tvDeliveryPersonDetails;
      TextView tvDeliveryPersonDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryPersonDetails == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvOrderType;
      TextView tvOrderType = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tvOrderedDate;
      TextView tvOrderedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderedDate == null) {
        break missingId;
      }

      id = R.id.tvPaidAmount;
      TextView tvPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidAmount == null) {
        break missingId;
      }

      id = R.id.tvScheduleTimeDate;
      TextView tvScheduleTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTimeDate == null) {
        break missingId;
      }

      id = R.id.tvSubTotal;
      TextView tvSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTotal == null) {
        break missingId;
      }

      id = R.id.tvTaxes;
      TextView tvTaxes = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxes == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.viewAction;
      LinearLayout viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }

      id = R.id.viewDeliveryCharges;
      LinearLayout viewDeliveryCharges = ViewBindings.findChildViewById(rootView, id);
      if (viewDeliveryCharges == null) {
        break missingId;
      }

      id = R.id.viewDiscount;
      LinearLayout viewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (viewDiscount == null) {
        break missingId;
      }

      id = R.id.viewPayable;
      LinearLayout viewPayable = ViewBindings.findChildViewById(rootView, id);
      if (viewPayable == null) {
        break missingId;
      }

      id = R.id.viewSubtotal;
      LinearLayout viewSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (viewSubtotal == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every local above is non-null.
      id = R.id.viewTaxes;
      LinearLayout viewTaxes = ViewBindings.findChildViewById(rootView, id);
      if (viewTaxes == null) {
        break missingId;
      }

      // All lookups have passed at this point; the cast of rootView is the last check, and the
      // binding keeps rootView itself as its root rather than looking it up by id.
      return new FragmentOrderDetailBinding((RelativeLayout) rootView, btnHelp, btnReject,
          btnSubmit, callCustomer, callToCustomer, deliveryAddressView, foodInstructionView,
          foodInstructions, itemListView, loadingView, mainView, orderFeedback, orderRating,
          orderRatingView, progressBar, scheduleTimeDateView, tvDeliveryAddress, tvDeliveryCharges,
          tvDeliveryLabel, tvDeliveryPersonDetails, tvDescription, tvDiscount, tvLoading, tvOrderId,
          tvOrderType, tvOrderedDate, tvPaidAmount, tvScheduleTimeDate, tvSubTotal, tvTaxes,
          tvTotal, viewAction, viewDeliveryCharges, viewDiscount, viewPayable, viewSubtotal,
          viewTaxes);
    }
    // getResourceName returns a string of the form package:type/entry, so a missing tvTaxes is
    // reported with id/tvTaxes in it. The label and this local can both be named missingId because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported: if both tvTaxes and viewTaxes are
    // absent, the break at tvTaxes comes first and viewTaxes is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
