/*
 * Provides fixed, typed references to the six required views of the fragment_pre_quest_details
 * layout: a button, a nested scroll view, a recycler view and three text views under a
 * RelativeLayout root. Callers inflate through either static inflate method or wrap an existing
 * tree with bind. Each path checks every id before an instance exists. A layout lacking one of the
 * ids throws instead of producing a partly filled binding.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentPreQuestDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bidNow;

  @NonNull
  public final NestedScrollView mainView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDeliveryAddress;

  @NonNull
  public final TextView tvDeliveryLabel;

  @NonNull
  public final TextView tvOrderId;

  /**
   * Field assignment only; the null checks have already happened in bind, so each argument here is
   * guaranteed present.
   */
  private FragmentPreQuestDetailsBinding(@NonNull RelativeLayout rootView, @NonNull Button bidNow,
      @NonNull NestedScrollView mainView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDeliveryAddress, @NonNull TextView tvDeliveryLabel,
      @NonNull TextView tvOrderId) {
    this.rootView = rootView;
    this.bidNow = bidNow;
    this.mainView = mainView;
    this.recyclerView = recyclerView;
    this.tvDeliveryAddress = tvDeliveryAddress;
    this.tvDeliveryLabel = tvDeliveryLabel;
    this.tvOrderId = tvOrderId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreQuestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreQuestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. This lets the same code serve both flag values, with the
    // actual attach done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pre_quest_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreQuestDetailsBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; a missing one breaks out with its id.
    int id;
    // Any failed lookup breaks to the code after this block, leaving id set to that lookup's value
    // for the error message.
    missingId: {
      id = R.id.bidNow;
      Button bidNow = ViewBindings.findChildViewById(rootView, id);
      if (bidNow == null) {
        break missingId;
      }

      id = R.id.mainView;
      NestedScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDeliveryAddress;
      TextView tvDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.tvDeliveryLabel;
      TextView tvDeliveryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryLabel == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views, and the root must be a
      // RelativeLayout or the cast throws.
      return new FragmentPreQuestDetailsBinding((RelativeLayout) rootView, bidNow, mainView,
          recyclerView, tvDeliveryAddress, tvDeliveryLabel, tvOrderId);
    }
    // With bidNow present and mainView absent, id is R.id.mainView, so the message names that
    // entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
