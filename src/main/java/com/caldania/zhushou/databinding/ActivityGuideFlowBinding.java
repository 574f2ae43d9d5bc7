/*
 * Binds the guide-flow layout, whose FrameLayout root holds a single required content frame.
 * inflate builds the root and bind resolves the frame by ID. bind returns a binding holding both,
 * or throws with the frame's resource name when it is absent.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the activity_guide_flow.xml layout file.
 *
 * @see R.layout.activity_guide_flow
 */
public final class ActivityGuideFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The container found under fl_guide_content, separate from the root frame returned by getRoot.
   */
  @NonNull
  public final FrameLayout flGuideContent;

  private ActivityGuideFlowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flGuideContent) {
    this.rootView = rootView;
    this.flGuideContent = flGuideContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always returns the layout's own root here, not the parent, because attachment
    // is handled below.
    View root = inflater.inflate(R.layout.activity_guide_flow, parent, false);
    if (attachToParent) {
      // Adding happens after inflation; a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideFlowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // With one lookup, the only way out by break is a missing fl_guide_content.
    missingId: {
      id = R.id.fl_guide_content;
      FrameLayout flGuideContent = rootView.findViewById(id);
      if (flGuideContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ActivityGuideFlowBinding((FrameLayout) rootView, flGuideContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
