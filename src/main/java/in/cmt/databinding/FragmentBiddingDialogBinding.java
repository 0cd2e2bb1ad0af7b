/*
 * Binds the fragment_bidding_dialog layout, a RelativeLayout root with five required views: a
 * LinearLayout, an EditText, a RecyclerView, an ImageView and a TextView. Both inflate overloads
 * reach bind, which builds the instance only after every id resolves.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.cmt.R;

public final class FragmentBiddingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bid;

  @NonNull
  public final EditText bidAmount;

  @NonNull
  public final RecyclerView bidItems;

  @NonNull
  public final ImageView close;

  /**
   * The field is typed as TextView, so any TextView subclass with this id, a Button included,
   * passes the lookup in bind.
   */
  @NonNull
  public final TextView submit;

  private FragmentBiddingDialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bid,
      @NonNull EditText bidAmount, @NonNull RecyclerView bidItems, @NonNull ImageView close,
      @NonNull TextView submit) {
    this.rootView = rootView;
    this.bid = bid;
    this.bidAmount = bidAmount;
    this.bidItems = bidItems;
    this.close = close;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiddingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with a null parent and no attaching, so the root returns detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiddingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater. Setting attachToParent to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bidding_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiddingDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Example: if close is missing, bid, bidAmount and bidItems are found, id holds R.id.close at
    // the break, and the message names that id.
    missingId: {
      id = R.id.bid;
      LinearLayout bid = ViewBindings.findChildViewById(rootView, id);
      if (bid == null) {
        break missingId;
      }

      id = R.id.bidAmount;
      EditText bidAmount = ViewBindings.findChildViewById(rootView, id);
      if (bidAmount == null) {
        break missingId;
      }

      id = R.id.bidItems;
      RecyclerView bidItems = ViewBindings.findChildViewById(rootView, id);
      if (bidItems == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new FragmentBiddingDialogBinding((RelativeLayout) rootView, bid, bidAmount, bidItems,
          close, submit);
    }
    // getResourceName gives the package:id/entry name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
