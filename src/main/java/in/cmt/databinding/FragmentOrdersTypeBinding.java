/*
 * Gives typed field access to the two image views and two cards of the fragment_orders_type
 * layout, whose top element is a LinearLayout. inflate builds the tree and hands its root to bind,
 * which either wraps the four views found under it or throws a NullPointerException naming the
 * first id it cannot find.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentOrdersTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camel case while these ids are snake case, so imgCustomOrder is found under
   * R.id.img_custom_order, not under an id of the same name.
   */
  @NonNull
  public final ImageView imgCustomOrder;

  @NonNull
  public final ImageView imgGeneralIcon;

  @NonNull
  public final CardView preRequestOrder;

  @NonNull
  public final CardView regularOrder;

  private FragmentOrdersTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCustomOrder, @NonNull ImageView imgGeneralIcon,
      @NonNull CardView preRequestOrder, @NonNull CardView regularOrder) {
    this.rootView = rootView;
    this.imgCustomOrder = imgCustomOrder;
    this.imgGeneralIcon = imgGeneralIcon;
    this.preRequestOrder = preRequestOrder;
    this.regularOrder = regularOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so bind sees the layout's top view;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_orders_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersTypeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.img_custom_order;
      ImageView imgCustomOrder = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomOrder == null) {
        break missingId;
      }

      id = R.id.img_general_icon;
      ImageView imgGeneralIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgGeneralIcon == null) {
        break missingId;
      }

      id = R.id.preRequestOrder;
      CardView preRequestOrder = ViewBindings.findChildViewById(rootView, id);
      if (preRequestOrder == null) {
        break missingId;
      }

      id = R.id.regularOrder;
      CardView regularOrder = ViewBindings.findChildViewById(rootView, id);
      if (regularOrder == null) {
        break missingId;
      }

      // The cast requires the top element to be a LinearLayout, unlike the RelativeLayout roots
      // the other two bindings expect.
      return new FragmentOrdersTypeBinding((LinearLayout) rootView, imgCustomOrder, imgGeneralIcon,
          preRequestOrder, regularOrder);
    }
    // If both cards are absent, the message names preRequestOrder, because it is looked up before
    // regularOrder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
