/*
 * Exposes the six required views of the fragment_preparation_time layout: a continue button, two
 * text inputs for minimum and maximum time, a content container, a progress bar and an error text.
 * inflate builds the tree with the inflater kept from attaching and then calls bind. bind looks up
 * each child by id and constructs the binding only when every one is present; otherwise it throws
 * and reports the first missing id. The references are final, so one binding always points at the
 * tree it was made from.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import in.cmt.R;

public final class FragmentPreparationTimeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout, the class bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final TextInputEditText etMaxFoodPreparationTime;

  @NonNull
  public final TextInputEditText etMinFoodPreparationTime;

  @NonNull
  public final LinearLayoutCompat mainView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvError;

  /**
   * Arguments arrive in the same order bind looks them up, each already known to be non-null.
   */
  private FragmentPreparationTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnContinue,
      @NonNull TextInputEditText etMaxFoodPreparationTime,
      @NonNull TextInputEditText etMinFoodPreparationTime,
      @NonNull LinearLayoutCompat mainView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.etMaxFoodPreparationTime = etMaxFoodPreparationTime;
    this.etMinFoodPreparationTime = etMinFoodPreparationTime;
    this.mainView = mainView;
    this.progressBar = progressBar;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreparationTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, leaving placement of getRoot() to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreparationTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while a non-null parent still provides layout
    // params. The attach below lets both flag values share one return through bind.
    View root = inflater.inflate(R.layout.fragment_preparation_time, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreparationTimeBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; a missing one breaks out with its id.
    int id;
    // A failed lookup breaks here with id left at that lookup, so the code after the block knows
    // which view was missing.
    missingId: {
      id = R.id.btnContinue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.etMaxFoodPreparationTime;
      TextInputEditText etMaxFoodPreparationTime = ViewBindings.findChildViewById(rootView, id);
      if (etMaxFoodPreparationTime == null) {
        break missingId;
      }

      id = R.id.etMinFoodPreparationTime;
      TextInputEditText etMinFoodPreparationTime = ViewBindings.findChildViewById(rootView, id);
      if (etMinFoodPreparationTime == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayoutCompat mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // All six lookups succeeded at this point, and the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentPreparationTimeBinding((RelativeLayout) rootView, btnContinue,
          etMaxFoodPreparationTime, etMinFoodPreparationTime, mainView, progressBar, tvError);
    }
    // If btnContinue and etMaxFoodPreparationTime are found but etMinFoodPreparationTime is not,
    // id is R.id.etMinFoodPreparationTime, and that entry's name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind or inflate see the failure at run time without declaring it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
