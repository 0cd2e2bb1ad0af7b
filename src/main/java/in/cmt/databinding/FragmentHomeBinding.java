/*
 * Turns the fragment_home layout into one object with typed references to eight of its views:
 * three cards, a progress bar, a swipe-refresh container, a switch, a text view and a recycler
 * view. inflate builds the tree and hands the root to bind. bind looks up each id in turn, then
 * either returns an instance holding all eight or throws, naming the first id not found.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

/**
 * Holds the views of fragment_home that bind requires; every public field is non-null
 * once construction succeeds.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it, and it is not one of the
   * eight looked-up views.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView categoryBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CardView settingBtn;

  @NonNull
  public final CardView statsBtn;

  @NonNull
  public final SwitchCompat toggleCircle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final RecyclerView vendorOrderStatus;

  /**
   * Private, and called only from bind once every lookup has succeeded.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull CardView categoryBtn,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull CardView settingBtn, @NonNull CardView statsBtn, @NonNull SwitchCompat toggleCircle,
      @NonNull TextView tvStatus, @NonNull RecyclerView vendorOrderStatus) {
    this.rootView = rootView;
    this.categoryBtn = categoryBtn;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.settingBtn = settingBtn;
    this.statsBtn = statsBtn;
    this.toggleCircle = toggleCircle;
    this.tvStatus = tvStatus;
    this.vendorOrderStatus = vendorOrderStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. parent is passed only so the root's layout params
    // suit it, and the addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the throw below; the return inside the
    // block runs only when all eight succeed.
    missingId: {
      id = R.id.categoryBtn;
      CardView categoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (categoryBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The search covers every depth below the root, so views nested inside refreshLayout or a
      // card are found as well as direct children.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      CardView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.statsBtn;
      CardView statsBtn = ViewBindings.findChildViewById(rootView, id);
      if (statsBtn == null) {
        break missingId;
      }

      id = R.id.toggleCircle;
      SwitchCompat toggleCircle = ViewBindings.findChildViewById(rootView, id);
      if (toggleCircle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.vendorOrderStatus;
      RecyclerView vendorOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (vendorOrderStatus == null) {
        break missingId;
      }

      return new FragmentHomeBinding((RelativeLayout) rootView, categoryBtn, progressBar,
          refreshLayout, settingBtn, statsBtn, toggleCircle, tvStatus, vendorOrderStatus);
    }
    // id still holds the value set just before the failed lookup, for example R.id.statsBtn if the
    // four views before it were found. getResourceName turns that value into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
