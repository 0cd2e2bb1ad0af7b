/*
 * Wraps the views of the fragment_item_quantities layout in one object, so callers reach them
 * through typed fields instead of repeated id lookups. Either inflate overload builds the layout
 * and hands its root to bind. bind resolves five child views, and the private constructor stores
 * them with the RelativeLayout root. An instance exists only when every view was found, so each
 * field stays non-null for its whole life.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.cmt.R;

public final class FragmentItemQuantitiesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final RecyclerView itemQuantityList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FloatingActionButton tvAddQuantity;

  @NonNull
  public final TextView tvEmptyMsg;

  private FragmentItemQuantitiesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat emptyView, @NonNull RecyclerView itemQuantityList,
      @NonNull ProgressBar progressBar, @NonNull FloatingActionButton tvAddQuantity,
      @NonNull TextView tvEmptyMsg) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.itemQuantityList = itemQuantityList;
    this.progressBar = progressBar;
    this.tvAddQuantity = tvAddQuantity;
    this.tvEmptyMsg = tvEmptyMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemQuantitiesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's own
    // layout attributes are not applied and the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemQuantitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind receives the layout's own root rather than the
    // parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_item_quantities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemQuantitiesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.itemQuantityList;
      RecyclerView itemQuantityList = ViewBindings.findChildViewById(rootView, id);
      if (itemQuantityList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAddQuantity;
      FloatingActionButton tvAddQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvAddQuantity == null) {
        break missingId;
      }

      id = R.id.tvEmptyMsg;
      TextView tvEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMsg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentItemQuantitiesBinding((RelativeLayout) rootView, emptyView,
          itemQuantityList, progressBar, tvAddQuantity, tvEmptyMsg);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName renders it
    // in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
