/*
 * Binds the fragment_add_item_quantity layout. It inflates the layout or accepts a root view,
 * finds eight required child views by id, and holds them with the root in final fields. Both
 * inflate overloads end in bind, and bind is the only path to the private constructor, so an
 * instance exists only after every lookup has succeeded. The class keeps no state beyond these
 * view references and registers no listeners.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import in.cmt.R;

public final class FragmentAddItemQuantityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextView errName;

  @NonNull
  public final TextView errOffer;

  @NonNull
  public final TextView errPrice;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etOfferPercent;

  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentAddItemQuantityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull TextView errName, @NonNull TextView errOffer,
      @NonNull TextView errPrice, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etOfferPercent, @NonNull TextInputEditText etPrice,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.errName = errName;
    this.errOffer = errOffer;
    this.errPrice = errPrice;
    this.etName = etName;
    this.etOfferPercent = etOfferPercent;
    this.etPrice = etPrice;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddItemQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root element. Its layout_
    // attributes are ignored and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddItemQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params,
    // and attaching happens in the addView call below. If attachToParent is true and parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_item_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddItemQuantityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // id is declared outside the labeled block so it still holds the id being searched when a
    // break jumps out. Example: with errOffer absent, btnSubmit and errName are found, id equals
    // R.id.errOffer at the break, and the views already found are dropped.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.errName;
      TextView errName = ViewBindings.findChildViewById(rootView, id);
      if (errName == null) {
        break missingId;
      }

      id = R.id.errOffer;
      TextView errOffer = ViewBindings.findChildViewById(rootView, id);
      if (errOffer == null) {
        break missingId;
      }

      id = R.id.errPrice;
      TextView errPrice = ViewBindings.findChildViewById(rootView, id);
      if (errPrice == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etOfferPercent;
      TextInputEditText etOfferPercent = ViewBindings.findChildViewById(rootView, id);
      if (etOfferPercent == null) {
        break missingId;
      }

      id = R.id.etPrice;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed to bind is not a LinearLayout,
      // even if every child was found.
      return new FragmentAddItemQuantityBinding((LinearLayout) rootView, btnSubmit, errName,
          errOffer, errPrice, etName, etOfferPercent, etPrice, progressBar);
    }
    // getResourceName yields a name of the form package:id/errOffer, so the exception text shows
    // the id's entry name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
