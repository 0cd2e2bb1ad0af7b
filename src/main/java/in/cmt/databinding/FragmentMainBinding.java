/*
 * Gives typed access to the four child views of the fragment_main layout: two text views, a
 * ViewPager and a TabLayout, under a LinearLayout root. The inflate overloads produce the
 * hierarchy and pass its root to bind. bind must find every view before the private constructor
 * runs, so no field of a built instance is null.
 */
package in.cmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.cmt.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newOrders;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView preQuestOrders;

  @NonNull
  public final TabLayout tabs;

  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull TextView newOrders,
      @NonNull ViewPager pager, @NonNull TextView preQuestOrders, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.newOrders = newOrders;
    this.pager = pager;
    this.preQuestOrders = preQuestOrders;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached hierarchy whose root the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand after inflating rather than by the inflater, so the binding always
    // wraps the inflated LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // Lookups run in a fixed order: if both pager and tabs are absent, the break at pager fires
    // first, so the message names pager's id and tabs is never looked up.
    missingId: {
      id = R.id.newOrders;
      TextView newOrders = ViewBindings.findChildViewById(rootView, id);
      if (newOrders == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.preQuestOrders;
      TextView preQuestOrders = ViewBindings.findChildViewById(rootView, id);
      if (preQuestOrders == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FragmentMainBinding((LinearLayout) rootView, newOrders, pager, preQuestOrders,
          tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
