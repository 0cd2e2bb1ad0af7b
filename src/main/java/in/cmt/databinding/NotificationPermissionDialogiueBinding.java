/*
 * Turns the notification_permission_dialogiue layout into one object holding two TextViews, cancel
 * and okay, under a FrameLayout root. inflate builds the tree and passes the root to bind, which
 * returns an instance only when both ids are found.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

/**
 * Holds the views of notification_permission_dialogiue that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class NotificationPermissionDialogiueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView okay;

  private NotificationPermissionDialogiueBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancel, @NonNull TextView okay) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.okay = okay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPermissionDialogiueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment for the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPermissionDialogiueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.notification_permission_dialogiue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPermissionDialogiueBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the failed id in it. With cancel missing,
    // the message names cancel and okay is never looked up.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.okay;
      TextView okay = ViewBindings.findChildViewById(rootView, id);
      if (okay == null) {
        break missingId;
      }

      return new NotificationPermissionDialogiueBinding((FrameLayout) rootView, cancel, okay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
