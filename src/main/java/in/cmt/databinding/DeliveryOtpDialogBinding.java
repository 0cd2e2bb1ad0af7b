/*
 * Inflates delivery_otp_dialog and looks up its OTP text field and submit button by ID, keeping
 * typed references beside the LinearLayout root. Both inflate overloads end in bind. bind checks
 * the IDs in order and throws a NullPointerException that names the first missing one, so the
 * dialog's code can use both views without null checks.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import in.cmt.R;

/**
 * Holds the views of delivery_otp_dialog that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class DeliveryOtpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText otp;

  @NonNull
  public final Button submit;

  private DeliveryOtpDialogBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText otp,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.otp = otp;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryOtpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeliveryOtpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.delivery_otp_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryOtpDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labeled block with id still set to the missing ID,
    // skipping the constructor.
    missingId: {
      id = R.id.otp;
      TextInputEditText otp = ViewBindings.findChildViewById(rootView, id);
      if (otp == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // A root that isn't a LinearLayout fails here with a ClassCastException.
      return new DeliveryOtpDialogBinding((LinearLayout) rootView, otp, submit);
    }
    // getResourceName turns the failing ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
