/*
 * Turns the fragment_add_item layout into one object with typed references to twenty of its views:
 * six text inputs, two radio groups, four radio buttons, a spinner, an image, two buttons, a
 * ScrollView, a progress bar and two text views. inflate builds the tree and hands its root to
 * bind. bind checks every id in alphabetical order of the field names, then either returns an
 * instance or throws, naming the first id not found. The constructor is private and is reached
 * only from bind.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import in.cmt.R;

/**
 * Holds the views of fragment_add_item that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class FragmentAddItemBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout; mainView is a separate ScrollView found
   * beneath it, so the root and mainView are distinct objects.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adminCommission;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final FloatingActionButton btnUpload;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etOffer;

  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final TextInputEditText etTax;

  @NonNull
  public final TextInputEditText etWeight;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton rbNo;

  @NonNull
  public final RadioButton rbNonVeg;

  @NonNull
  public final RadioButton rbVeg;

  @NonNull
  public final RadioButton rbYes;

  @NonNull
  public final RadioGroup rgFoodType;

  @NonNull
  public final RadioGroup rgRecommended;

  @NonNull
  public final Spinner spinCategory;

  @NonNull
  public final TextView tvError;

  /**
   * Stores the twenty references unchanged; it is private, and only bind calls it, after every
   * lookup has returned non-null.
   */
  private FragmentAddItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adminCommission, @NonNull Button btnSubmit,
      @NonNull FloatingActionButton btnUpload, @NonNull TextInputEditText etDescription,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etOffer,
      @NonNull TextInputEditText etPrice, @NonNull TextInputEditText etTax,
      @NonNull TextInputEditText etWeight, @NonNull ImageView imgItem, @NonNull ScrollView mainView,
      @NonNull ProgressBar progressBar, @NonNull RadioButton rbNo, @NonNull RadioButton rbNonVeg,
      @NonNull RadioButton rbVeg, @NonNull RadioButton rbYes, @NonNull RadioGroup rgFoodType,
      @NonNull RadioGroup rgRecommended, @NonNull Spinner spinCategory, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.adminCommission = adminCommission;
    this.btnSubmit = btnSubmit;
    this.btnUpload = btnUpload;
    this.etDescription = etDescription;
    this.etName = etName;
    this.etOffer = etOffer;
    this.etPrice = etPrice;
    this.etTax = etTax;
    this.etWeight = etWeight;
    this.imgItem = imgItem;
    this.mainView = mainView;
    this.progressBar = progressBar;
    this.rbNo = rbNo;
    this.rbNonVeg = rbNonVeg;
    this.rbVeg = rbVeg;
    this.rbYes = rbYes;
    this.rgFoodType = rgFoodType;
    this.rgRecommended = rgRecommended;
    this.spinCategory = spinCategory;
    this.tvError = tvError;
  }

  /**
   * Returns the RelativeLayout at the top of the tree, the same object on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout params are not built
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true. Passing parent still
    // lets the root's layout params match that container, and the manual addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_add_item, parent, false);
    // Calling with attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw, so a layout lacking an id fails here rather than later
    // when the view is used.
    return bind(root);
  }

  @NonNull
  public static FragmentAddItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the code after it, which builds the
    // error. The success path returns from inside, so that code runs only on failure.
    missingId: {
      // id always holds the id being looked up, so at a break it names the view that was missing.
      // Lookups stop at the first miss: if both etTax and spinCategory were absent, the message
      // would name etTax, and spinCategory would not be searched for.
      id = R.id.adminCommission;
      TextView adminCommission = ViewBindings.findChildViewById(rootView, id);
      if (adminCommission == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      FloatingActionButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etOffer;
      TextInputEditText etOffer = ViewBindings.findChildViewById(rootView, id);
      if (etOffer == null) {
        break missingId;
      }

      id = R.id.etPrice;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.etTax;
      TextInputEditText etTax = ViewBindings.findChildViewById(rootView, id);
      if (etTax == null) {
        break missingId;
      }

      id = R.id.etWeight;
      TextInputEditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.imgItem;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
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

      // rbNo, rbNonVeg, rbVeg and rbYes are each looked up from the root on their own, not through
      // the radio groups checked after them.
      id = R.id.rbNo;
      RadioButton rbNo = ViewBindings.findChildViewById(rootView, id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rbNonVeg;
      RadioButton rbNonVeg = ViewBindings.findChildViewById(rootView, id);
      if (rbNonVeg == null) {
        break missingId;
      }

      id = R.id.rbVeg;
      RadioButton rbVeg = ViewBindings.findChildViewById(rootView, id);
      if (rbVeg == null) {
        break missingId;
      }

      id = R.id.rbYes;
      RadioButton rbYes = ViewBindings.findChildViewById(rootView, id);
      if (rbYes == null) {
        break missingId;
      }

      id = R.id.rgFoodType;
      RadioGroup rgFoodType = ViewBindings.findChildViewById(rootView, id);
      if (rgFoodType == null) {
        break missingId;
      }

      id = R.id.rgRecommended;
      RadioGroup rgRecommended = ViewBindings.findChildViewById(rootView, id);
      if (rgRecommended == null) {
        break missingId;
      }

      id = R.id.spinCategory;
      Spinner spinCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinCategory == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only with all twenty views found; the cast throws ClassCastException if the
      // layout's top view is another type.
      return new FragmentAddItemBinding((RelativeLayout) rootView, adminCommission, btnSubmit,
          btnUpload, etDescription, etName, etOffer, etPrice, etTax, etWeight, imgItem, mainView,
          progressBar, rbNo, rbNonVeg, rbVeg, rbYes, rgFoodType, rgRecommended, spinCategory,
          tvError);
    }
    // getResourceName converts the numeric value in id to its resource name, so the thrown message
    // names the missing view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
