/*
 * Holds typed references to the views of the fragment_password layout so callers avoid repeated id
 * lookups. Both inflate overloads build the view tree and pass its root to bind, which finds nine
 * required children by id and either builds an instance or throws, naming the first id it could
 * not find. The constructor is private, so instances come only from these static factories. Every
 * field is final, so the references never change for the life of the binding.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.cmt.R;

public final class FragmentPasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed RelativeLayout because bind casts the
   * root it is given to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextInputEditText etCnfPwd;

  @NonNull
  public final TextInputEditText etCurrentPwd;

  @NonNull
  public final TextInputEditText etNewPwd;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout viewCnfPwd;

  @NonNull
  public final TextInputLayout viewCurrentPwd;

  @NonNull
  public final TextInputLayout viewNewPwd;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private FragmentPasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextInputEditText etCnfPwd, @NonNull TextInputEditText etCurrentPwd,
      @NonNull TextInputEditText etNewPwd, @NonNull ScrollView mainView,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout viewCnfPwd,
      @NonNull TextInputLayout viewCurrentPwd, @NonNull TextInputLayout viewNewPwd) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCnfPwd = etCnfPwd;
    this.etCurrentPwd = etCurrentPwd;
    this.etNewPwd = etNewPwd;
    this.mainView = mainView;
    this.progressBar = progressBar;
    this.viewCnfPwd = viewCnfPwd;
    this.viewCurrentPwd = viewCurrentPwd;
    this.viewNewPwd = viewNewPwd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root's own layout attributes are not resolved
    // against any container and the caller must add getRoot() to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Parent is used
    // only to build layout params, and attaching is done by hand below so both paths end in the
    // same bind call.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etCnfPwd;
      TextInputEditText etCnfPwd = ViewBindings.findChildViewById(rootView, id);
      if (etCnfPwd == null) {
        break missingId;
      }

      id = R.id.etCurrentPwd;
      TextInputEditText etCurrentPwd = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPwd == null) {
        break missingId;
      }

      id = R.id.etNewPwd;
      TextInputEditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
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

      id = R.id.viewCnfPwd;
      TextInputLayout viewCnfPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewCnfPwd == null) {
        break missingId;
      }

      id = R.id.viewCurrentPwd;
      TextInputLayout viewCurrentPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewCurrentPwd == null) {
        break missingId;
      }

      id = R.id.viewNewPwd;
      TextInputLayout viewNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewNewPwd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, for example when
      // bind is handed the root of a different layout.
      return new FragmentPasswordBinding((RelativeLayout) rootView, btnSubmit, etCnfPwd,
          etCurrentPwd, etNewPwd, mainView, progressBar, viewCnfPwd, viewCurrentPwd, viewNewPwd);
    }
    // id still holds the lookup that failed. If btnSubmit is found but etCnfPwd is not, id is
    // R.id.etCnfPwd, and the message ends with that entry's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
