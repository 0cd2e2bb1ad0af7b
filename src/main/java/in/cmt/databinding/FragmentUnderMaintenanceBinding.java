/*
 * Binds the fragment_under_maintenance layout: an image and two labels inside a LinearLayout root.
 * inflate creates the tree and passes its root to bind. bind finds the image and the labels by id
 * and takes mainView to be the root itself. It then returns a binding with fixed references, or
 * throws a NullPointerException naming the first missing id.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentUnderMaintenanceBinding implements ViewBinding {
  /**
   * This field and mainView hold the same LinearLayout object, so getRoot and mainView return one
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views from bind only. mainView is passed the same object as rootView.
   */
  private FragmentUnderMaintenanceBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout mainView, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.image = image;
    this.mainView = mainView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, and attaching is done separately. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_under_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnderMaintenanceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    // Lookups run in the order image, tvDescription, tvTitle. If tvTitle alone were missing, the
    // message would name tvTitle.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // mainView is the root view, cast rather than looked up, so no id check happens and id still
      // holds R.id.image. A root that is not a LinearLayout throws ClassCastException here, after
      // image has already been found.
      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentUnderMaintenanceBinding((LinearLayout) rootView, image, mainView,
          tvDescription, tvTitle);
    }
    // Turns the id of the failed lookup into a name of the form package:id/tvDescription for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
