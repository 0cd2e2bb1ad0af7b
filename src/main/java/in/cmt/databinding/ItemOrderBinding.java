/*
 * Keeps references to the eight named views of the item_order layout under its CardView root: one
 * button, one LinearLayout and six text views. inflate builds the layout and passes the root to
 * bind, which resolves each view by id in field order. Binding succeeds only when all eight are
 * found. Otherwise the first missing id is turned into its resource name and thrown inside a
 * NullPointerException.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

/**
 * A view binding implementation for the {@code item_order.xml} layout file.
 */
public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnViewMore;

  @NonNull
  public final LinearLayout orderTypeView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvItems;

  @NonNull
  public final TextView tvItemsText;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvRefID;

  @NonNull
  public final TextView tvServiceDate;

  private ItemOrderBinding(@NonNull CardView rootView, @NonNull Button btnViewMore,
      @NonNull LinearLayout orderTypeView, @NonNull TextView tvAmount, @NonNull TextView tvItems,
      @NonNull TextView tvItemsText, @NonNull TextView tvOrderType, @NonNull TextView tvRefID,
      @NonNull TextView tvServiceDate) {
    this.rootView = rootView;
    this.btnViewMore = btnViewMore;
    this.orderTypeView = orderTypeView;
    this.tvAmount = tvAmount;
    this.tvItems = tvItems;
    this.tvItemsText = tvItemsText;
    this.tvOrderType = tvOrderType;
    this.tvRefID = tvRefID;
    this.tvServiceDate = tvServiceDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from. The root's
    // layout attributes from the XML are therefore not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order, parent, false);
    // Attachment happens here rather than in the inflater, so bind receives the inflated view and
    // not the parent. A null parent with attachToParent true throws at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.btnViewMore;
      // Assigning to a Button fails with ClassCastException if the layout holds another view type
      // under this id.
      Button btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      id = R.id.orderTypeView;
      LinearLayout orderTypeView = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeView == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvItems;
      TextView tvItems = ViewBindings.findChildViewById(rootView, id);
      if (tvItems == null) {
        break missingId;
      }

      id = R.id.tvItemsText;
      TextView tvItemsText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsText == null) {
        break missingId;
      }

      id = R.id.tvOrderType;
      TextView tvOrderType = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tvRefID;
      TextView tvRefID = ViewBindings.findChildViewById(rootView, id);
      if (tvRefID == null) {
        break missingId;
      }

      id = R.id.tvServiceDate;
      TextView tvServiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDate == null) {
        break missingId;
      }

      // Example: when all eight lookups succeed, the root is cast to CardView and stored with
      // them. A root of another type throws ClassCastException at this point.
      return new ItemOrderBinding((CardView) rootView, btnViewMore, orderTypeView, tvAmount, tvItems,
          tvItemsText, tvOrderType, tvRefID, tvServiceDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
