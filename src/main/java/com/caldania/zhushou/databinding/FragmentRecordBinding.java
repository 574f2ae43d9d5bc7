/*
 * Gives typed access to fragment_record: a ConstraintLayout root that itself carries an ID, a
 * LinearLayout top bar, a TabLayout and a ViewPager. inflate builds the layout unattached and
 * passes its root to bind. bind reuses the root as clRoot and finds the other three by ID. It
 * builds the binding only when all of them exist; otherwise it throws with the resource name of
 * the first missing ID.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.caldania.zhushou.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding for the fragment_record.xml layout file.
 *
 * @see R.layout.fragment_record
 */
public final class FragmentRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout's root carries this ID, so this is the same view as getRoot().
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * Typed as a TabLayout; the field name comes from the layout's ID.
   */
  @NonNull
  public final TabLayout magicIndicator;

  /**
   * Found last, so it is reported as missing only when the other views exist.
   */
  @NonNull
  public final ViewPager vpContent;

  private FragmentRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull LinearLayout llTopbar,
      @NonNull TabLayout magicIndicator, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.llTopbar = llTopbar;
    this.magicIndicator = magicIndicator;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from the XML and is left for the
   * caller to attach.
   */
  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      // The root carries this ID, so it is taken as it is rather than looked up.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // rootView has already been cast once for clRoot, so a root of another type throws before
      // any lookup runs.
      id = R.id.ll_topbar;
      LinearLayout llTopbar = rootView.findViewById(id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      TabLayout magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = rootView.findViewById(id);
      if (vpContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentRecordBinding((ConstraintLayout) rootView, clRoot, llTopbar,
          magicIndicator, vpContent);
    }
    // Reached only through a break; the recorded ID becomes its full resource name. For example, a
    // missing vp_content is reported by that name after llTopbar and magicIndicator were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
