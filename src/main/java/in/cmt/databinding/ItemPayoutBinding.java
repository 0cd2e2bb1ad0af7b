/*
 * Keeps references to the views of the item_payout layout beneath its CardView root: thirteen text
 * views and five LinearLayout containers. inflate builds the layout and delegates to bind, which
 * resolves every view by resource id and stores them in final fields only after all are present.
 * The ids use underscores while the fields use camel case, so renaming an id in the layout has to
 * be matched here in the R.id reference. A missing view stops binding with a NullPointerException
 * that names the resource by its full name.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

/**
 * A view binding implementation for the {@code item_payout.xml} layout file.
 */
public final class ItemPayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cartItems;

  @NonNull
  public final TextView cartItemsTxt;

  @NonNull
  public final TextView grandTotal;

  @NonNull
  public final TextView hintServiceStatus;

  @NonNull
  public final TextView hintSettlementStatus;

  @NonNull
  public final TextView refId;

  @NonNull
  public final TextView serviceDate;

  @NonNull
  public final TextView serviceStatus;

  @NonNull
  public final TextView settledAmount;

  @NonNull
  public final TextView settledDate;

  @NonNull
  public final TextView settlementRefId;

  @NonNull
  public final TextView settlementRemarks;

  @NonNull
  public final TextView settlementStatus;

  /**
   * The five LinearLayout fields are containers separate from the text views; bind checks their
   * ids only after all thirteen text views.
   */
  @NonNull
  public final LinearLayout viewSettledAmount;

  @NonNull
  public final LinearLayout viewSettledDate;

  @NonNull
  public final LinearLayout viewSettlementRefId;

  @NonNull
  public final LinearLayout viewSettlementRemarks;

  @NonNull
  public final LinearLayout viewSettlementStatus;

  /**
   * The parameters are positional, and thirteen TextView parameters come in a row. Swapping two of
   * them in the call from bind would still compile and would bind the wrong views.
   */
  private ItemPayoutBinding(@NonNull CardView rootView, @NonNull TextView cartItems,
      @NonNull TextView cartItemsTxt, @NonNull TextView grandTotal,
      @NonNull TextView hintServiceStatus, @NonNull TextView hintSettlementStatus,
      @NonNull TextView refId, @NonNull TextView serviceDate, @NonNull TextView serviceStatus,
      @NonNull TextView settledAmount, @NonNull TextView settledDate,
      @NonNull TextView settlementRefId, @NonNull TextView settlementRemarks,
      @NonNull TextView settlementStatus, @NonNull LinearLayout viewSettledAmount,
      @NonNull LinearLayout viewSettledDate, @NonNull LinearLayout viewSettlementRefId,
      @NonNull LinearLayout viewSettlementRemarks, @NonNull LinearLayout viewSettlementStatus) {
    this.rootView = rootView;
    this.cartItems = cartItems;
    this.cartItemsTxt = cartItemsTxt;
    this.grandTotal = grandTotal;
    this.hintServiceStatus = hintServiceStatus;
    this.hintSettlementStatus = hintSettlementStatus;
    this.refId = refId;
    this.serviceDate = serviceDate;
    this.serviceStatus = serviceStatus;
    this.settledAmount = settledAmount;
    this.settledDate = settledDate;
    this.settlementRefId = settlementRefId;
    this.settlementRemarks = settlementRemarks;
    this.settlementStatus = settlementStatus;
    this.viewSettledAmount = viewSettledAmount;
    this.viewSettledDate = viewSettledDate;
    this.viewSettlementRefId = viewSettlementRefId;
    this.viewSettlementRemarks = viewSettlementRemarks;
    this.viewSettlementStatus = viewSettlementStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root. Attachment, when
    // requested, is the addView call below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_payout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must contain descendants carrying all eighteen ids; any view without them
   * fails at the first lookup that comes back empty.
   */
  @NonNull
  public static ItemPayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first missing view.
    int id;
    // Eighteen views are checked in field order; the first one not found ends binding and is the
    // only one reported.
    missingId: {
      // Example of the name mapping: R.id.cart_items is stored as cartItems, and
      // R.id.settlement_ref_id further down is stored as settlementRefId.
      id = R.id.cart_items;
      TextView cartItems = ViewBindings.findChildViewById(rootView, id);
      if (cartItems == null) {
        break missingId;
      }

      id = R.id.cart_items_txt;
      TextView cartItemsTxt = ViewBindings.findChildViewById(rootView, id);
      if (cartItemsTxt == null) {
        break missingId;
      }

      id = R.id.grand_total;
      TextView grandTotal = ViewBindings.findChildViewById(rootView, id);
      if (grandTotal == null) {
        break missingId;
      }

      id = R.id.hint_service_status;
      TextView hintServiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (hintServiceStatus == null) {
        break missingId;
      }

      id = R.id.hint_settlement_status;
      TextView hintSettlementStatus = ViewBindings.findChildViewById(rootView, id);
      if (hintSettlementStatus == null) {
        break missingId;
      }

      id = R.id.ref_id;
      TextView refId = ViewBindings.findChildViewById(rootView, id);
      if (refId == null) {
        break missingId;
      }

      id = R.id.service_date;
      TextView serviceDate = ViewBindings.findChildViewById(rootView, id);
      if (serviceDate == null) {
        break missingId;
      }

      id = R.id.service_status;
      TextView serviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatus == null) {
        break missingId;
      }

      id = R.id.settled_amount;
      TextView settledAmount = ViewBindings.findChildViewById(rootView, id);
      if (settledAmount == null) {
        break missingId;
      }

      id = R.id.settled_date;
      TextView settledDate = ViewBindings.findChildViewById(rootView, id);
      if (settledDate == null) {
        break missingId;
      }

      id = R.id.settlement_ref_id;
      TextView settlementRefId = ViewBindings.findChildViewById(rootView, id);
      if (settlementRefId == null) {
        break missingId;
      }

      id = R.id.settlement_remarks;
      TextView settlementRemarks = ViewBindings.findChildViewById(rootView, id);
      if (settlementRemarks == null) {
        break missingId;
      }

      id = R.id.settlement_status;
      TextView settlementStatus = ViewBindings.findChildViewById(rootView, id);
      if (settlementStatus == null) {
        break missingId;
      }

      // From here on the lookups expect LinearLayout. A view of another type under one of these
      // ids throws ClassCastException on assignment, not the missing-view error.
      id = R.id.view_settled_amount;
      LinearLayout viewSettledAmount = ViewBindings.findChildViewById(rootView, id);
      if (viewSettledAmount == null) {
        break missingId;
      }

      id = R.id.view_settled_date;
      LinearLayout viewSettledDate = ViewBindings.findChildViewById(rootView, id);
      if (viewSettledDate == null) {
        break missingId;
      }

      id = R.id.view_settlement_ref_id;
      LinearLayout viewSettlementRefId = ViewBindings.findChildViewById(rootView, id);
      if (viewSettlementRefId == null) {
        break missingId;
      }

      id = R.id.view_settlement_remarks;
      LinearLayout viewSettlementRemarks = ViewBindings.findChildViewById(rootView, id);
      if (viewSettlementRemarks == null) {
        break missingId;
      }

      id = R.id.view_settlement_status;
      LinearLayout viewSettlementStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewSettlementStatus == null) {
        break missingId;
      }

      // The root is cast only after all eighteen lookups succeed, so a root that is not a CardView
      // is reported as ClassCastException here.
      return new ItemPayoutBinding((CardView) rootView, cartItems, cartItemsTxt, grandTotal,
          hintServiceStatus, hintSettlementStatus, refId, serviceDate, serviceStatus, settledAmount,
          settledDate, settlementRefId, settlementRemarks, settlementStatus, viewSettledAmount,
          viewSettledDate, viewSettlementRefId, viewSettlementRemarks, viewSettlementStatus);
    }
    // Example: if the first twelve views are found and settlement_status is not, id holds
    // R.id.settlement_status. The exception message is then the fixed prefix followed by that
    // resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
