/*
 * Binds the fragment_statics layout: two date buttons, an error label, a progress bar, a list and
 * the group holding the buttons. inflate produces the view tree and passes its root to bind. bind
 * finds the six children by id in a fixed order and either returns a binding around the
 * RelativeLayout root or throws, naming the first id that is absent. Fields never change after
 * construction, and getRoot hands the root back to the caller.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentStaticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnFromDate and btnToDate are plain Button fields. The binding attaches no listeners, so any
   * date picking is wired up by the caller.
   */
  @NonNull
  public final Button btnFromDate;

  @NonNull
  public final Button btnToDate;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The binding finds statsListView but gives it no adapter or layout manager, so the caller must
   * supply both before it shows rows.
   */
  @NonNull
  public final RecyclerView statsListView;

  @NonNull
  public final LinearLayout viewDates;

  /**
   * Called only by bind, after all six lookups return views. It stores them without checks.
   */
  private FragmentStaticsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnFromDate,
      @NonNull Button btnToDate, @NonNull TextView errorMsg, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView statsListView, @NonNull LinearLayout viewDates) {
    this.rootView = rootView;
    this.btnFromDate = btnFromDate;
    this.btnToDate = btnToDate;
    this.errorMsg = errorMsg;
    this.progressBar = progressBar;
    this.statsListView = statsListView;
    this.viewDates = viewDates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStaticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStaticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build layout params, but attachToRoot is false. When
    // attachToParent is true, the block below adds the view, and parent must not be null.
    View root = inflater.inflate(R.layout.fragment_statics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStaticsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    // Order matters for the error only. If both errorMsg and viewDates were missing, the lookup
    // would stop at errorMsg, and viewDates would never be checked.
    missingId: {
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

      id = R.id.errorMsg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statsListView;
      RecyclerView statsListView = ViewBindings.findChildViewById(rootView, id);
      if (statsListView == null) {
        break missingId;
      }

      id = R.id.viewDates;
      LinearLayout viewDates = ViewBindings.findChildViewById(rootView, id);
      if (viewDates == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs after every lookup, so a root of another type fails here
      // with ClassCastException.
      return new FragmentStaticsBinding((RelativeLayout) rootView, btnFromDate, btnToDate, errorMsg,
          progressBar, statsListView, viewDates);
    }
    // Builds the exception text from the id of the failed lookup, as a name of the form
    // package:id/statsListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
