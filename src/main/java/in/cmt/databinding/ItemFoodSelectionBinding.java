/*
 * Keeps typed references to the seven named views of the item_food_selection layout, whose root is
 * a LinearLayout. inflate builds the view tree and passes its root to bind. bind looks up every
 * view by id in field order and builds the binding only when all of them are present. The first
 * absent view stops the search and is reported in a NullPointerException that carries its resource
 * name.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import in.cmt.R;

/**
 * A view binding implementation for the {@code item_food_selection.xml} layout file.
 */
public final class ItemFoodSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgType;

  @NonNull
  public final ShapeableImageView itemImg;

  @NonNull
  public final TextView tvApplicablePrice;

  @NonNull
  public final TextView tvItemQty;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTax;

  /**
   * Declared as a plain View, so bind accepts whatever view type the layout places under this id.
   */
  @NonNull
  public final View viewHeaderLine;

  private ItemFoodSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgType,
      @NonNull ShapeableImageView itemImg, @NonNull TextView tvApplicablePrice,
                                   @NonNull TextView tvItemQty, @NonNull TextView tvName, @NonNull TextView tvTax, @NonNull View viewHeaderLine) {
    this.rootView = rootView;
    this.imgType = imgType;
    this.itemImg = itemImg;
    this.tvApplicablePrice = tvApplicablePrice;
    this.tvItemQty = tvItemQty;
    this.tvName = tvName;
    this.tvTax = tvTax;
    this.viewHeaderLine = viewHeaderLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the inflated root itself.
    // When attaching is asked for, it happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_food_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.imgType;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.itemImg;
      // The variable is typed as ShapeableImageView, so a different view class under this id fails
      // with ClassCastException on assignment rather than with the missing-view error.
      ShapeableImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.tvApplicablePrice;
      TextView tvApplicablePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicablePrice == null) {
        break missingId;
      }

      id = R.id.tvItemQty;
      TextView tvItemQty = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQty == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.viewHeaderLine;
      View viewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHeaderLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found. A root of another
      // type therefore passes all the lookups and then throws ClassCastException here.
      return new ItemFoodSelectionBinding((LinearLayout) rootView, imgType, itemImg,
          tvApplicablePrice, tvItemQty, tvName, tvTax, viewHeaderLine);
    }
    // Example: if imgType, itemImg and tvApplicablePrice are found but tvItemQty is not, id still
    // holds R.id.tvItemQty and the message names that resource in its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
