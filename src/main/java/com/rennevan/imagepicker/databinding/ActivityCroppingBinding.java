/*
 * Binds the cropping screen layout, including its CropImageView, to typed final fields. inflate
 * builds the view tree and passes it to bind, which resolves eight required children in a fixed
 * order and throws on the first missing one. A constructed instance therefore always holds every
 * view, and getRoot hands back the top ConstraintLayout.
 */
package com.rennevan.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.colourmoon.imagepicker.utils.crop.CropImageView;
import com.rennevan.imagepicker.R;

public final class ActivityCroppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageButton flipH;

  @NonNull
  public final ImageButton flipV;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final ImageButton noChange;

  @NonNull
  public final ImageButton rotation;

  @NonNull
  public final ImageButton yesConfirm;

  private ActivityCroppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull ImageButton flipH, @NonNull ImageButton flipV,
      @NonNull ConstraintLayout footer, @NonNull ConstraintLayout frame,
      @NonNull ImageButton noChange, @NonNull ImageButton rotation,
      @NonNull ImageButton yesConfirm) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.flipH = flipH;
    this.flipV = flipV;
    this.footer = footer;
    this.frame = frame;
    this.noChange = noChange;
    this.rotation = rotation;
    this.yesConfirm = yesConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCroppingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so the view is added
    // once, by the explicit addView call. A true flag with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_cropping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCroppingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup, so it always names the most recent view tried.
      id = R.id.cropImageView;
      // The first null here or below breaks out of the block, and the later views are never looked
      // up.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.flipH;
      ImageButton flipH = ViewBindings.findChildViewById(rootView, id);
      if (flipH == null) {
        break missingId;
      }

      id = R.id.flipV;
      ImageButton flipV = ViewBindings.findChildViewById(rootView, id);
      if (flipV == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.frame;
      ConstraintLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.noChange;
      ImageButton noChange = ViewBindings.findChildViewById(rootView, id);
      if (noChange == null) {
        break missingId;
      }

      id = R.id.rotation;
      ImageButton rotation = ViewBindings.findChildViewById(rootView, id);
      if (rotation == null) {
        break missingId;
      }

      id = R.id.yesConfirm;
      ImageButton yesConfirm = ViewBindings.findChildViewById(rootView, id);
      if (yesConfirm == null) {
        break missingId;
      }

      // All eight views were found. The root cast demands a ConstraintLayout at the top of the
      // tree.
      return new ActivityCroppingBinding((ConstraintLayout) rootView, cropImageView, flipH, flipV,
          footer, frame, noChange, rotation, yesConfirm);
    }
    // getResourceName turns the numeric id into a readable name; for example, a missing footer
    // yields a message ending in package:id/footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
