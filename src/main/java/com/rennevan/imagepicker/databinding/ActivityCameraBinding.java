/*
 * Wraps the camera screen layout so callers reach its views through typed final fields instead of
 * repeated lookups. Either inflate overload turns the layout resource into a view tree and hands
 * it to bind. bind finds every required child, stops at the first one that is absent, and only
 * then builds the object through the private constructor. An instance is therefore never created
 * with a missing view, and getRoot returns the top ConstraintLayout for the caller to show.
 */
package com.rennevan.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rennevan.imagepicker.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final ImageButton cancelCapture;

  @NonNull
  public final ImageButton changerCamera;

  @NonNull
  public final ImageButton click;

  @NonNull
  public final ImageButton done;

  @NonNull
  public final ImageButton goBack;

  @NonNull
  public final ConstraintLayout optionLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView savedImage;

  private ActivityCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionLayout, @NonNull ImageButton cancelCapture,
      @NonNull ImageButton changerCamera, @NonNull ImageButton click, @NonNull ImageButton done,
      @NonNull ImageButton goBack, @NonNull ConstraintLayout optionLayout,
      @NonNull PreviewView previewView, @NonNull ProgressBar progressBar,
      @NonNull ImageView savedImage) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.cancelCapture = cancelCapture;
    this.changerCamera = changerCamera;
    this.click = click;
    this.done = done;
    this.goBack = goBack;
    this.optionLayout = optionLayout;
    this.previewView = previewView;
    this.progressBar = progressBar;
    this.savedImage = savedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from the parent without
    // adding the view; the adding is done by hand below. When attachToParent is true, parent must
    // be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names exactly the view that was not
      // found.
      id = R.id.actionLayout;
      // Searches the descendants of rootView for the id; a null result skips every remaining
      // lookup and jumps past the labeled block.
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cancelCapture;
      ImageButton cancelCapture = ViewBindings.findChildViewById(rootView, id);
      if (cancelCapture == null) {
        break missingId;
      }

      id = R.id.changerCamera;
      ImageButton changerCamera = ViewBindings.findChildViewById(rootView, id);
      if (changerCamera == null) {
        break missingId;
      }

      id = R.id.click;
      ImageButton click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = R.id.done;
      ImageButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.goBack;
      ImageButton goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.optionLayout;
      ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.savedImage;
      ImageView savedImage = ViewBindings.findChildViewById(rootView, id);
      if (savedImage == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the view passed in to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown.
      return new ActivityCameraBinding((ConstraintLayout) rootView, actionLayout, cancelCapture,
          changerCamera, click, done, goBack, optionLayout, previewView, progressBar, savedImage);
    }
    // For example, if changerCamera is absent, id still holds R.id.changerCamera and the message
    // ends with its full resource name in the form package:id/changerCamera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
