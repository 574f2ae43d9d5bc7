/*
 * Binds the main layout: a spacer view, a bottom navigation view and a view pager under a
 * LinearLayout root. inflate creates the root without attaching it and passes it to bind. bind
 * resolves the three IDs in field order and returns a binding only when all are present. Otherwise
 * it throws with the first missing ID's resource name, so none of the fields is ever null.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.caldania.zhushou.R;
import com.caldania.zhushou.widget.btmnavi.BottomNavigationView;

/**
 * A view binding for the activity_main.xml layout file.
 *
 * @see R.layout.activity_main
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under margin_spacer is accepted; only its absence
   * fails.
   */
  @NonNull
  public final View marginSpacer;

  /**
   * The navigation view class from the app's own btmnavi widget package, found under the
   * navigation ID.
   */
  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final ViewPager vpMainPager;

  /**
   * Arguments follow lookup order in bind: spacer, navigation, then pager.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull View marginSpacer,
      @NonNull BottomNavigationView navigation, @NonNull ViewPager vpMainPager) {
    this.rootView = rootView;
    this.marginSpacer = marginSpacer;
    this.navigation = navigation;
    this.vpMainPager = vpMainPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.margin_spacer;
      // Only a missing view fails here, since the declared type View accepts every view class.
      View marginSpacer = rootView.findViewById(id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.navigation;
      // The generic result of findViewById is cast to BottomNavigationView on assignment, so a
      // view of another class under this ID throws ClassCastException rather than breaking out.
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.vpMainPager;
      // The ID vpMainPager is already camel case, so the field name matches it exactly.
      ViewPager vpMainPager = rootView.findViewById(id);
      if (vpMainPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, marginSpacer, navigation,
          vpMainPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
