/*
 * Keeps references to the eleven named views of the item_menu_item layout, whose root is a
 * ConstraintLayout. inflate creates the tree and hands the root to bind. bind looks up each view
 * by id in declaration order and builds the binding only after all eleven are found. The first
 * lookup that returns null ends the block with that id still set, and a NullPointerException
 * naming the resource is thrown. All references are final, so one binding stays tied to one
 * inflated tree.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class ItemMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddOns;

  @NonNull
  public final TextView btnAddQuantity;

  /**
   * A plain View reference, so bind accepts whatever view type the layout places under this id.
   */
  @NonNull
  public final View fadedView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ImageView imgType;

  /**
   * Unlike the field of the same name in ItemMenuBinding, this is a child CardView found by id,
   * not the root.
   */
  @NonNull
  public final CardView mainView;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final ImageView threeDots;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  private ItemMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAddOns,
      @NonNull TextView btnAddQuantity, @NonNull View fadedView, @NonNull ImageView imgProduct,
      @NonNull ImageView imgType, @NonNull CardView mainView, @NonNull SwitchCompat switchBtn,
      @NonNull ImageView threeDots, @NonNull TextView tvDescription, @NonNull TextView tvName,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnAddOns = btnAddOns;
    this.btnAddQuantity = btnAddQuantity;
    this.fadedView = fadedView;
    this.imgProduct = imgProduct;
    this.imgType = imgType;
    this.mainView = mainView;
    this.switchBtn = switchBtn;
    this.threeDots = threeDots;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root that bind needs. When
    // attaching is requested, addView does it afterwards, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.btnAddOns;
      TextView btnAddOns = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOns == null) {
        break missingId;
      }

      id = R.id.btnAddQuantity;
      TextView btnAddQuantity = ViewBindings.findChildViewById(rootView, id);
      if (btnAddQuantity == null) {
        break missingId;
      }

      id = R.id.fadedView;
      View fadedView = ViewBindings.findChildViewById(rootView, id);
      if (fadedView == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.imgType;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.mainView;
      // The lookup returns whatever view has this id. If that view is not a CardView, the
      // assignment throws ClassCastException instead of the missing-view error.
      CardView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      SwitchCompat switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.threeDots;
      ImageView threeDots = ViewBindings.findChildViewById(rootView, id);
      if (threeDots == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root cast is checked last, after all eleven children resolve, so a wrong root type
      // shows up as ClassCastException only when every child is present.
      return new ItemMenuItemBinding((ConstraintLayout) rootView, btnAddOns, btnAddQuantity,
          fadedView, imgProduct, imgType, mainView, switchBtn, threeDots, tvDescription, tvName,
          tvPrice);
    }
    // Example: if the first five lookups succeed and mainView is absent, id holds R.id.mainView
    // and the message ends with that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
