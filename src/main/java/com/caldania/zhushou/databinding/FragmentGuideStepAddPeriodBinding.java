/*
 * Binds a layout whose ConstraintLayout root holds a NoScrollViewPager, exposing it as
 * vpMainPager. The inflate overloads build the tree and pass it to bind, which requires that one
 * child before the private constructor runs, so the field is never null.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.telrolin.common.widget.NoScrollViewPager;

/**
 * A view binding for the fragment_guide_step_add_period.xml layout file.
 *
 * @see R.layout.fragment_guide_step_add_period
 */
public final class FragmentGuideStepAddPeriodBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoScrollViewPager vpMainPager;

  private FragmentGuideStepAddPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoScrollViewPager vpMainPager) {
    this.rootView = rootView;
    this.vpMainPager = vpMainPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideStepAddPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideStepAddPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; with attachToParent true the root is added by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_guide_step_add_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideStepAddPeriodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // With a single lookup, any exception thrown by this method for a missing view always names
    // vpMainPager.
    missingId: {
      id = R.id.vpMainPager;
      NoScrollViewPager vpMainPager = rootView.findViewById(id);
      if (vpMainPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentGuideStepAddPeriodBinding((ConstraintLayout) rootView, vpMainPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
