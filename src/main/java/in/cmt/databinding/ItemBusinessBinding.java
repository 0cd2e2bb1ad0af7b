/*
 * Keeps direct references to the views of the item_business layout, so callers do not have to look
 * them up again. Either inflate overload creates the layout and hands the new root to bind. bind
 * finds the two spinners, the switch and the text view beneath that root, casts the root to
 * CardView and stores them all in final fields. A missing view stops binding with a
 * NullPointerException that names it.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class ItemBusinessBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Spinner spinFrom;

  @NonNull
  public final Spinner spinTo;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final TextView tvName;

  private ItemBusinessBinding(@NonNull CardView rootView, @NonNull Spinner spinFrom,
      @NonNull Spinner spinTo, @NonNull SwitchCompat switchBtn, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.spinFrom = spinFrom;
    this.spinTo = spinTo;
    this.switchBtn = switchBtn;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when a parent is given, so it returns the
    // inflated root rather than the parent, and that root is what bind needs. The parent only
    // supplies layout parameters here. Calling with attachToParent true needs a non-null parent,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.item_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.spinFrom;
      Spinner spinFrom = ViewBindings.findChildViewById(rootView, id);
      if (spinFrom == null) {
        break missingId;
      }

      id = R.id.spinTo;
      Spinner spinTo = ViewBindings.findChildViewById(rootView, id);
      if (spinTo == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      SwitchCompat switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemBusinessBinding((CardView) rootView, spinFrom, spinTo, switchBtn, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
