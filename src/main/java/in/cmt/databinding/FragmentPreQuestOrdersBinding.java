/*
 * Wraps the fragment_pre_quest_orders layout in a holder of five typed views: an error image and
 * its container, an error text, a progress bar and a recycler view. inflate creates the tree and
 * passes its root to bind. bind looks up every child and returns the holder, or throws with the
 * first absent id. Nothing in the binding changes after construction.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentPreQuestOrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvError;

  /**
   * Reachable only from bind, which supplies five views it has already checked for null.
   */
  private FragmentPreQuestOrdersBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView errorImage, @NonNull LinearLayout errorView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreQuestOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the caller owns placing the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreQuestOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added below
    // instead, and parent then must not be null.
    View root = inflater.inflate(R.layout.fragment_pre_quest_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreQuestOrdersBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; a missing one breaks out with its id.
    int id;
    // Breaking out of this block is the single failure path; the return inside it is the only
    // success path.
    missingId: {
      id = R.id.errorImage;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if bind is given a root of
      // another type.
      return new FragmentPreQuestOrdersBinding((RelativeLayout) rootView, errorImage, errorView,
          progressBar, recyclerView, tvError);
    }
    // For a tree where errorImage and errorView exist but progressBar does not, id is
    // R.id.progressBar and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
