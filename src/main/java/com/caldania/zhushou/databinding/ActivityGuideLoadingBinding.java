/*
 * Binds the guide-loading layout: a title frame, a content column and two text views under a
 * FrameLayout root. inflate creates the root unattached and passes it to bind. bind finds the four
 * views in field order and returns a binding only when all are present. Otherwise it throws with
 * the name of the first missing ID, so the fields never hold null.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the activity_guide_loading.xml layout file.
 *
 * @see R.layout.activity_guide_loading
 */
public final class ActivityGuideLoadingBinding implements ViewBinding {
  /**
   * Returned by getRoot; this layout's root is a FrameLayout, unlike the LinearLayout roots of the
   * list screens.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under fl_title, which is a separate ID from tv_title; both must be present.
   */
  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Two TextView parameters come last in the same order bind finds them, tvStart before tvTitle;
   * swapping them compiles silently.
   */
  private ActivityGuideLoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flTitle,
      @NonNull LinearLayout llContent, @NonNull TextView tvStart, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.llContent = llContent;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_guide_loading, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.fl_title;
      FrameLayout flTitle = rootView.findViewById(id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        // For example, with fl_title and ll_content present but tv_start absent, the walk stops
        // here and tv_title is never checked, even if it is also missing.
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityGuideLoadingBinding((FrameLayout) rootView, flTitle, llContent, tvStart,
          tvTitle);
    }
    // The message names only the first missing view, so a layout missing several views needs
    // several runs to reveal all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
