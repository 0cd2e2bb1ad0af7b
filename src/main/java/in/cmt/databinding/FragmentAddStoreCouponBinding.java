/*
 * Binds the fragment_add_store_coupon layout, whose root is a NestedScrollView. It exposes
 * nineteen child views: buttons, text inputs, a progress bar, radio buttons, two radio groups and
 * two LinearLayout containers. The inflate overloads inflate the layout and hand the root to bind,
 * which looks up each view by id and only then calls the private constructor. The binding links no
 * RadioButton field to a RadioGroup field and keeps no checked state, so any selection has to be
 * read from the views themselves.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentAddStoreCouponBinding implements ViewBinding {
  /**
   * This field is private. getRoot returns it as a NestedScrollView, the class that bind casts the
   * root to.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button addCouponBtn;

  @NonNull
  public final Button btnFromDate;

  @NonNull
  public final Button btnToDate;

  /**
   * This field is bound as a LinearLayout. If the layout gives this id to a view of another class,
   * the assignment in bind fails with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final LinearLayout couponLimitView;

  @NonNull
  public final EditText etCouponCode;

  @NonNull
  public final EditText etCouponDesc;

  @NonNull
  public final EditText etCouponLimit;

  /**
   * These fields carry the exact spelling of their ids, R.id.etDiscoutValue, R.id.etMaxDiscout and
   * R.id.etMinDiscout. Renaming either side needs the other to follow.
   */
  @NonNull
  public final EditText etDiscoutValue;

  @NonNull
  public final EditText etMaxDiscout;

  @NonNull
  public final EditText etMinDiscout;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton rbFlat;

  @NonNull
  public final RadioButton rbMultiple;

  @NonNull
  public final RadioButton rbPercent;

  @NonNull
  public final RadioButton rbSingle;

  @NonNull
  public final RadioGroup rgCouponUsage;

  @NonNull
  public final RadioGroup rgDiscounType;

  @NonNull
  public final LinearLayout viewDates;

  /**
   * Parameters are positional and several share a type: seven EditText in a row and four
   * RadioButton. A swapped argument in bind would still compile and bind a field to the wrong
   * view.
   */
  private FragmentAddStoreCouponBinding(@NonNull NestedScrollView rootView,
      @NonNull Button addCouponBtn, @NonNull Button btnFromDate, @NonNull Button btnToDate,
      @NonNull LinearLayout couponLimitView, @NonNull EditText etCouponCode,
      @NonNull EditText etCouponDesc, @NonNull EditText etCouponLimit,
      @NonNull EditText etDiscoutValue, @NonNull EditText etMaxDiscout,
      @NonNull EditText etMinDiscout, @NonNull EditText etTitle, @NonNull ProgressBar progressBar,
      @NonNull RadioButton rbFlat, @NonNull RadioButton rbMultiple, @NonNull RadioButton rbPercent,
      @NonNull RadioButton rbSingle, @NonNull RadioGroup rgCouponUsage,
      @NonNull RadioGroup rgDiscounType, @NonNull LinearLayout viewDates) {
    this.rootView = rootView;
    this.addCouponBtn = addCouponBtn;
    this.btnFromDate = btnFromDate;
    this.btnToDate = btnToDate;
    this.couponLimitView = couponLimitView;
    this.etCouponCode = etCouponCode;
    this.etCouponDesc = etCouponDesc;
    this.etCouponLimit = etCouponLimit;
    this.etDiscoutValue = etDiscoutValue;
    this.etMaxDiscout = etMaxDiscout;
    this.etMinDiscout = etMinDiscout;
    this.etTitle = etTitle;
    this.progressBar = progressBar;
    this.rbFlat = rbFlat;
    this.rbMultiple = rbMultiple;
    this.rbPercent = rbPercent;
    this.rbSingle = rbSingle;
    this.rgCouponUsage = rgCouponUsage;
    this.rgDiscounType = rgDiscounType;
    this.viewDates = viewDates;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddStoreCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddStoreCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent, if present, only shapes the root's
    // layout params, and addView below attaches the root when requested, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_add_store_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddStoreCouponBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in the fixed order below, and each one sets id before searching, so after a
    // break id names the view that failed. Example: if rbPercent is missing, the first fourteen
    // lookups succeed, id holds R.id.rbPercent, and none of the found views are kept.
    missingId: {
      id = R.id.addCouponBtn;
      // findChildViewById searches the descendants of rootView, so a view inside a nested
      // container is found from the root without first finding the container.
      Button addCouponBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCouponBtn == null) {
        break missingId;
      }

      id = R.id.btnFromDate;
      Button btnFromDate = ViewBindings.findChildViewById(rootView, id);
      if (btnFromDate == null) {
        break missingId;
      }

      id = R.id.btnToDate;
      Button btnToDate = ViewBindings.findChildViewById(rootView, id);
      if (btnToDate == null) {
        break missingId;
      }

      id = R.id.couponLimitView;
      LinearLayout couponLimitView = ViewBindings.findChildViewById(rootView, id);
      if (couponLimitView == null) {
        break missingId;
      }

      id = R.id.etCouponCode;
      EditText etCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (etCouponCode == null) {
        break missingId;
      }

      id = R.id.etCouponDesc;
      EditText etCouponDesc = ViewBindings.findChildViewById(rootView, id);
      if (etCouponDesc == null) {
        break missingId;
      }

      id = R.id.etCouponLimit;
      EditText etCouponLimit = ViewBindings.findChildViewById(rootView, id);
      if (etCouponLimit == null) {
        break missingId;
      }

      id = R.id.etDiscoutValue;
      EditText etDiscoutValue = ViewBindings.findChildViewById(rootView, id);
      if (etDiscoutValue == null) {
        break missingId;
      }

      id = R.id.etMaxDiscout;
      EditText etMaxDiscout = ViewBindings.findChildViewById(rootView, id);
      if (etMaxDiscout == null) {
        break missingId;
      }

      id = R.id.etMinDiscout;
      EditText etMinDiscout = ViewBindings.findChildViewById(rootView, id);
      if (etMinDiscout == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rbFlat;
      RadioButton rbFlat = ViewBindings.findChildViewById(rootView, id);
      if (rbFlat == null) {
        break missingId;
      }

      id = R.id.rbMultiple;
      RadioButton rbMultiple = ViewBindings.findChildViewById(rootView, id);
      if (rbMultiple == null) {
        break missingId;
      }

      id = R.id.rbPercent;
      RadioButton rbPercent = ViewBindings.findChildViewById(rootView, id);
      if (rbPercent == null) {
        break missingId;
      }

      id = R.id.rbSingle;
      RadioButton rbSingle = ViewBindings.findChildViewById(rootView, id);
      if (rbSingle == null) {
        break missingId;
      }

      id = R.id.rgCouponUsage;
      RadioGroup rgCouponUsage = ViewBindings.findChildViewById(rootView, id);
      if (rgCouponUsage == null) {
        break missingId;
      }

      id = R.id.rgDiscounType;
      RadioGroup rgDiscounType = ViewBindings.findChildViewById(rootView, id);
      if (rgDiscounType == null) {
        break missingId;
      }

      id = R.id.viewDates;
      LinearLayout viewDates = ViewBindings.findChildViewById(rootView, id);
      if (viewDates == null) {
        break missingId;
      }

      // This line is reached only when all nineteen views were found. The cast then requires the
      // root to be a NestedScrollView, or it throws ClassCastException.
      return new FragmentAddStoreCouponBinding((NestedScrollView) rootView, addCouponBtn,
          btnFromDate, btnToDate, couponLimitView, etCouponCode, etCouponDesc, etCouponLimit,
          etDiscoutValue, etMaxDiscout, etMinDiscout, etTitle, progressBar, rbFlat, rbMultiple,
          rbPercent, rbSingle, rgCouponUsage, rgDiscounType, viewDates);
    }
    // This runs only after a break. getResourceName turns the numeric id into its package:id/entry
    // name for the message, and the NullPointerException propagates to whoever called bind or
    // inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
