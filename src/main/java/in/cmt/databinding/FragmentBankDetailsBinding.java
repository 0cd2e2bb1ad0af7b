/*
 * Binds the fragment_bank_details layout: a RelativeLayout root and thirteen required views,
 * namely five EditText inputs, five TextViews, a Button, a ScrollView and a ProgressBar. inflate
 * hands the root to bind, which resolves every id before the private constructor runs, so a
 * partial binding is never returned. Only references are held; reading the inputs or setting text
 * on the TextViews is left to callers.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentBankDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText accName;

  @NonNull
  public final TextView accNameError;

  @NonNull
  public final EditText accNumber;

  @NonNull
  public final TextView accNumberError;

  @NonNull
  public final TextView branchError;

  @NonNull
  public final EditText branchLocation;

  @NonNull
  public final EditText branchName;

  @NonNull
  public final TextView branchNameError;

  @NonNull
  public final Button btnSubmit;

  /**
   * This is the only field whose id is spelled differently: it is filled from R.id.ifsc_code, so
   * the layout must keep that id for bind to succeed.
   */
  @NonNull
  public final EditText ifscCode;

  @NonNull
  public final TextView ifscError;

  /**
   * This ScrollView is found below the root. It is a separate view from rootView, which is the
   * RelativeLayout returned by getRoot.
   */
  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * There are fourteen positional parameters with runs of EditText and TextView. bind must pass
   * them in this exact order, because a swap of same-typed arguments would still compile.
   */
  private FragmentBankDetailsBinding(@NonNull RelativeLayout rootView, @NonNull EditText accName,
      @NonNull TextView accNameError, @NonNull EditText accNumber,
      @NonNull TextView accNumberError, @NonNull TextView branchError,
      @NonNull EditText branchLocation, @NonNull EditText branchName,
      @NonNull TextView branchNameError, @NonNull Button btnSubmit, @NonNull EditText ifscCode,
      @NonNull TextView ifscError, @NonNull ScrollView mainView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.accName = accName;
    this.accNameError = accNameError;
    this.accNumber = accNumber;
    this.accNumberError = accNumberError;
    this.branchError = branchError;
    this.branchLocation = branchLocation;
    this.branchName = branchName;
    this.branchNameError = branchNameError;
    this.btnSubmit = btnSubmit;
    this.ifscCode = ifscCode;
    this.ifscError = ifscError;
    this.mainView = mainView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, and the layout_ attributes on the layout's
    // root element produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater, and the parent only supplies layout params. addView
    // attaches the root when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_bank_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Lookups follow the order below and set id first each time, so a break leaves id on the view
    // that was not found. Example: if branchName is missing, six lookups succeed, id holds
    // R.id.branchName, and those six views are discarded.
    missingId: {
      id = R.id.accName;
      // A view that carries this id but is of another class fails with ClassCastException at this
      // assignment, before any null check.
      EditText accName = ViewBindings.findChildViewById(rootView, id);
      if (accName == null) {
        break missingId;
      }

      id = R.id.accNameError;
      TextView accNameError = ViewBindings.findChildViewById(rootView, id);
      if (accNameError == null) {
        break missingId;
      }

      id = R.id.accNumber;
      EditText accNumber = ViewBindings.findChildViewById(rootView, id);
      if (accNumber == null) {
        break missingId;
      }

      id = R.id.accNumberError;
      TextView accNumberError = ViewBindings.findChildViewById(rootView, id);
      if (accNumberError == null) {
        break missingId;
      }

      id = R.id.branchError;
      TextView branchError = ViewBindings.findChildViewById(rootView, id);
      if (branchError == null) {
        break missingId;
      }

      id = R.id.branchLocation;
      EditText branchLocation = ViewBindings.findChildViewById(rootView, id);
      if (branchLocation == null) {
        break missingId;
      }

      id = R.id.branchName;
      EditText branchName = ViewBindings.findChildViewById(rootView, id);
      if (branchName == null) {
        break missingId;
      }

      id = R.id.branchNameError;
      TextView branchNameError = ViewBindings.findChildViewById(rootView, id);
      if (branchNameError == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ifsc_code;
      EditText ifscCode = ViewBindings.findChildViewById(rootView, id);
      if (ifscCode == null) {
        break missingId;
      }

      id = R.id.ifscError;
      TextView ifscError = ViewBindings.findChildViewById(rootView, id);
      if (ifscError == null) {
        break missingId;
      }

      id = R.id.mainView;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All thirteen views were found at this point, but the cast still throws ClassCastException
      // if the root is not a RelativeLayout.
      return new FragmentBankDetailsBinding((RelativeLayout) rootView, accName, accNameError,
          accNumber, accNumberError, branchError, branchLocation, branchName, branchNameError,
          btnSubmit, ifscCode, ifscError, mainView, progressBar);
    }
    // The id left by the failed lookup is turned into its package:id/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
