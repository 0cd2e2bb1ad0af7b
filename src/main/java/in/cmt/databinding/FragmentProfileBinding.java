/*
 * Holds typed references to the views of the fragment_profile layout, so callers reach them
 * without repeated id lookups. inflate builds the view tree from the layout resource, optionally
 * adds it to a parent, and hands the root to bind. bind looks up each required child by id in a
 * fixed order, then either builds the binding or throws an exception naming the first id it could
 * not find. An instance never changes after construction and stays tied to the one root view it
 * was built from; getRoot gives that root back for the caller to put on screen.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.cmt.R;

/**
 * The constructor is private, so every instance comes from bind, and both inflate overloads end in
 * bind.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind casts the root to RelativeLayout, so a layout
   * whose top element is some other type fails with ClassCastException, even after every child
   * lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the child that bind found under the id of the same name. All are final
   * and set once by the constructor, so they point into a single inflated tree.
   */
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final FloatingActionButton btnUpload;

  /**
   * etAddress and the other et, spin and tv fields are typed as TextView, so callers see only the
   * TextView interface for them.
   */
  @NonNull
  public final TextView etAddress;

  @NonNull
  public final TextView etDescription;

  @NonNull
  public final TextView etEmailAddress;

  @NonNull
  public final TextView etLandmark;

  @NonNull
  public final TextView etMaxTime;

  @NonNull
  public final TextView etMinOrder;

  @NonNull
  public final TextView etMinTime;

  @NonNull
  public final TextView etName;

  @NonNull
  public final TextView etOwner;

  @NonNull
  public final TextView etPhNo;

  @NonNull
  public final TextView etRadius;

  @NonNull
  public final TextView etZip;

  @NonNull
  public final CircularImageView imgRestaurant;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView spinCity;

  @NonNull
  public final TextView spinCountry;

  @NonNull
  public final TextView spinLocation;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final LinearLayoutCompat viewName;

  @NonNull
  public final LinearLayout viewOwner;

  /**
   * Takes views that bind has already found and typed. It does no lookups or null checks of its
   * own, so the NonNull promises depend on bind having rejected missing views first.
   */
  private FragmentProfileBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubmit,
      @NonNull FloatingActionButton btnUpload, @NonNull TextView etAddress,
      @NonNull TextView etDescription, @NonNull TextView etEmailAddress,
      @NonNull TextView etLandmark, @NonNull TextView etMaxTime, @NonNull TextView etMinOrder,
      @NonNull TextView etMinTime, @NonNull TextView etName, @NonNull TextView etOwner,
      @NonNull TextView etPhNo, @NonNull TextView etRadius, @NonNull TextView etZip,
      @NonNull CircularImageView imgRestaurant, @NonNull ScrollView mainView,
      @NonNull ProgressBar progressBar, @NonNull TextView spinCity, @NonNull TextView spinCountry,
      @NonNull TextView spinLocation, @NonNull TextView tvEmail,
      @NonNull LinearLayoutCompat viewName, @NonNull LinearLayout viewOwner) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnUpload = btnUpload;
    this.etAddress = etAddress;
    this.etDescription = etDescription;
    this.etEmailAddress = etEmailAddress;
    this.etLandmark = etLandmark;
    this.etMaxTime = etMaxTime;
    this.etMinOrder = etMinOrder;
    this.etMinTime = etMinTime;
    this.etName = etName;
    this.etOwner = etOwner;
    this.etPhNo = etPhNo;
    this.etRadius = etRadius;
    this.etZip = etZip;
    this.imgRestaurant = imgRestaurant;
    this.mainView = mainView;
    this.progressBar = progressBar;
    this.spinCity = spinCity;
    this.spinCountry = spinCountry;
    this.spinLocation = spinLocation;
    this.tvEmail = tvEmail;
    this.viewName = viewName;
    this.viewOwner = viewOwner;
  }

  /**
   * Returns the same object that was passed to bind, typed as RelativeLayout rather than plain
   * View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater has no container to build layout params from, so the root's
   * layout_ attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater derive layout params from
    // parent, and the attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // If attachToParent is true, parent must be non-null. The view is added before bind runs, so a
    // bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order listed, and the first one not found ends the search. If both
   * etName and etZip were absent, only etName would be reported. Any RelativeLayout holding all
   * these ids can be bound, not only one that inflate produced.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    // Every successful path returns from inside this block, so reaching the code after it means a
    // lookup returned null.
    missingId: {
      id = R.id.btnSubmit;
      // A null result means no view with this id lies under rootView. A view of the wrong class
      // would instead fail the implicit cast on assignment with ClassCastException.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      FloatingActionButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.etAddress;
      TextView etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextView etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etEmailAddress;
      TextView etEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEmailAddress == null) {
        break missingId;
      }

      id = R.id.etLandmark;
      TextView etLandmark = ViewBindings.findChildViewById(rootView, id);
      if (etLandmark == null) {
        break missingId;
      }

      id = R.id.etMaxTime;
      TextView etMaxTime = ViewBindings.findChildViewById(rootView, id);
      if (etMaxTime == null) {
        break missingId;
      }

      id = R.id.etMinOrder;
      TextView etMinOrder = ViewBindings.findChildViewById(rootView, id);
      if (etMinOrder == null) {
        break missingId;
      }

      id = R.id.etMinTime;
      TextView etMinTime = ViewBindings.findChildViewById(rootView, id);
      if (etMinTime == null) {
        break missingId;
      }

      id = R.id.etName;
      TextView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etOwner;
      TextView etOwner = ViewBindings.findChildViewById(rootView, id);
      if (etOwner == null) {
        break missingId;
      }

      id = R.id.etPhNo;
      TextView etPhNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhNo == null) {
        break missingId;
      }

      id = R.id.etRadius;
      TextView etRadius = ViewBindings.findChildViewById(rootView, id);
      if (etRadius == null) {
        break missingId;
      }

      id = R.id.etZip;
      TextView etZip = ViewBindings.findChildViewById(rootView, id);
      if (etZip == null) {
        break missingId;
      }

      id = R.id.imgRestaurant;
      CircularImageView imgRestaurant = ViewBindings.findChildViewById(rootView, id);
      if (imgRestaurant == null) {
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

      id = R.id.spinCity;
      TextView spinCity = ViewBindings.findChildViewById(rootView, id);
      if (spinCity == null) {
        break missingId;
      }

      id = R.id.spinCountry;
      TextView spinCountry = ViewBindings.findChildViewById(rootView, id);
      if (spinCountry == null) {
        break missingId;
      }

      id = R.id.spinLocation;
      TextView spinLocation = ViewBindings.findChildViewById(rootView, id);
      if (spinLocation == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.viewName;
      LinearLayoutCompat viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.viewOwner;
      LinearLayout viewOwner = ViewBindings.findChildViewById(rootView, id);
      if (viewOwner == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has passed.
      return new FragmentProfileBinding((RelativeLayout) rootView, btnSubmit, btnUpload, etAddress,
          etDescription, etEmailAddress, etLandmark, etMaxTime, etMinOrder, etMinTime, etName,
          etOwner, etPhNo, etRadius, etZip, imgRestaurant, mainView, progressBar, spinCity,
          spinCountry, spinLocation, tvEmail, viewName, viewOwner);
    }
    // getResourceName turns the int id into a name of the form package:id/etZip, so the message
    // shows the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the NonNull result promised by bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
