/*
 * Turns the layout_item_quantity_view layout into one object holding two ImageViews and two
 * TextViews under a CardView root. inflate builds the tree and passes the root to bind. bind looks
 * up the four ids in order, then either returns an instance or throws, naming the first missing
 * one.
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
 * Holds the views of layout_item_quantity_view that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class LayoutItemQuantityViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView deleteItem;

  @NonNull
  public final ImageView editItem;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPrice;

  private LayoutItemQuantityViewBinding(@NonNull CardView rootView, @NonNull ImageView deleteItem,
      @NonNull ImageView editItem, @NonNull TextView tvItemName, @NonNull TextView tvItemPrice) {
    this.rootView = rootView;
    this.deleteItem = deleteItem;
    this.editItem = editItem;
    this.tvItemName = tvItemName;
    this.tvItemPrice = tvItemPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemQuantityViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemQuantityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, and it requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_quantity_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemQuantityViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that lookup's id. For
    // example, id is R.id.editItem if deleteItem was found and editItem was not, and tvItemName
    // and tvItemPrice are then never looked up.
    missingId: {
      id = R.id.deleteItem;
      ImageView deleteItem = ViewBindings.findChildViewById(rootView, id);
      if (deleteItem == null) {
        break missingId;
      }

      id = R.id.editItem;
      ImageView editItem = ViewBindings.findChildViewById(rootView, id);
      if (editItem == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvItemPrice;
      TextView tvItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPrice == null) {
        break missingId;
      }

      // Reached only with all four views found; the CardView cast throws ClassCastException for
      // any other root type.
      return new LayoutItemQuantityViewBinding((CardView) rootView, deleteItem, editItem,
          tvItemName, tvItemPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
