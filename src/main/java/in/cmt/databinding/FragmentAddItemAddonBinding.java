/*
 * Turns the fragment_add_item_addon layout into one object with typed references to nine of its
 * views. Both inflate overloads build the view tree and hand its root to bind. bind looks up each
 * child by id in a fixed order, then either returns an instance holding all of them or throws,
 * naming the first id it could not find. The constructor is private and is called only from bind.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import in.cmt.R;

/**
 * Holds the views of fragment_add_item_addon that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class FragmentAddItemAddonBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; if the layout's top view has another type, bind
   * throws ClassCastException before any instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextView errName;

  @NonNull
  public final TextView errPrice;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton rbNo;

  @NonNull
  public final RadioButton rbYes;

  @NonNull
  public final RadioGroup rgMandatoryType;

  private FragmentAddItemAddonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull TextView errName, @NonNull TextView errPrice,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etPrice,
      @NonNull ProgressBar progressBar, @NonNull RadioButton rbNo, @NonNull RadioButton rbYes,
      @NonNull RadioGroup rgMandatoryType) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.errName = errName;
    this.errPrice = errPrice;
    this.etName = etName;
    this.etPrice = etPrice;
    this.progressBar = progressBar;
    this.rbNo = rbNo;
    this.rbYes = rbYes;
    this.rgMandatoryType = rgMandatoryType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddItemAddonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so no container builds the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddItemAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here. parent is still passed so the root's layout
    // params are built for that container, and any attaching happens just below.
    View root = inflater.inflate(R.layout.fragment_add_item_addon, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddItemAddonBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. Success returns from
    // inside the block, so the code after it runs only on failure.
    missingId: {
      // id is set before every lookup so that after a break it still holds the id that failed. For
      // example, if btnSubmit, errName and errPrice are found but etName is not, id is R.id.etName
      // and the later views are never searched for.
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

      id = R.id.rbNo;
      RadioButton rbNo = ViewBindings.findChildViewById(rootView, id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rbYes;
      RadioButton rbYes = ViewBindings.findChildViewById(rootView, id);
      if (rbYes == null) {
        break missingId;
      }

      id = R.id.rgMandatoryType;
      RadioGroup rgMandatoryType = ViewBindings.findChildViewById(rootView, id);
      if (rgMandatoryType == null) {
        break missingId;
      }

      return new FragmentAddItemAddonBinding((LinearLayout) rootView, btnSubmit, errName, errPrice,
          etName, etPrice, progressBar, rbNo, rbYes, rgMandatoryType);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
