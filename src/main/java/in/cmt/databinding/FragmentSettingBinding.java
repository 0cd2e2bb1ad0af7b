/*
 * Binds the fragment_setting layout: a main container, a progress bar, a list, a toggle switch and
 * a label. inflate creates the tree from the resource and hands the root to bind. bind resolves
 * each child by id and builds the binding, or throws a NullPointerException naming the first id it
 * could not find. References are fixed once built, and getRoot returns the RelativeLayout root.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The binding only finds this list. It sets no adapter or layout manager, so the caller has to
   * configure both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A SwitchCompat, so callers read and change its checked state and listener through the compat
   * widget class.
   */
  @NonNull
  public final SwitchCompat toggleCircle;

  @NonNull
  public final TextView tvAppType;

  /**
   * Reached only from bind, once every view has been found. It stores references and checks
   * nothing.
   */
  private FragmentSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout mainView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull SwitchCompat toggleCircle,
      @NonNull TextView tvAppType) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toggleCircle = toggleCircle;
    this.tvAppType = tvAppType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. A true attachToParent then
    // needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    // Ids are tried in field order. With recyclerView absent, mainView and progressBar would
    // resolve first, and the error would name recyclerView only.
    missingId: {
      id = R.id.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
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

      id = R.id.toggleCircle;
      SwitchCompat toggleCircle = ViewBindings.findChildViewById(rootView, id);
      if (toggleCircle == null) {
        break missingId;
      }

      id = R.id.tvAppType;
      TextView tvAppType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppType == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after all the lookups, so a root of another type
      // throws ClassCastException at this point.
      return new FragmentSettingBinding((RelativeLayout) rootView, mainView, progressBar,
          recyclerView, toggleCircle, tvAppType);
    }
    // The int id left over from the failed lookup becomes a readable name of the form
    // package:id/toggleCircle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
