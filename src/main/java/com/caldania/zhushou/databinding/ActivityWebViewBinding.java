/*
 * Binds the activity_web_view layout: a root FrameLayout and seven children. One child is an
 * included top bar with its own nested binding, and one is a BridgeWebView from the jsbridge
 * library. bind looks them up in field order and binds the top bar as soon as its root is found,
 * before the web view is looked up. Any absent view stops bind with a NullPointerException naming
 * its ID.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom;

/**
 * A view binding for the activity_web_view.xml layout file.
 *
 * @see R.layout.activity_web_view
 */
public final class ActivityWebViewBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings beside it, getRoot here returns a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final QMUIEmptyViewCustom pageError;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * A plain FrameLayout with its own ID, separate from the topbar binding field below.
   */
  @NonNull
  public final FrameLayout toolbar;

  /**
   * This field holds a binding of an included layout, not a view. Its root is the view found under
   * topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  /**
   * The only field looked up after the nested top-bar bind, so a missing inner top-bar view is
   * reported even when this web view is also missing.
   */
  @NonNull
  public final BridgeWebView webContent;

  /**
   * Private, so every instance comes from bind with all seven views already checked for null.
   */
  private ActivityWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flVideoContainer, @NonNull LinearLayout llContent,
      @NonNull QMUIEmptyViewCustom pageError, @NonNull ProgressBar pbProgress,
      @NonNull FrameLayout toolbar, @NonNull BaseTopbarBlackTitleBinding topbar,
      @NonNull BridgeWebView webContent) {
    this.rootView = rootView;
    this.flVideoContainer = flVideoContainer;
    this.llContent = llContent;
    this.pageError = pageError;
    this.pbProgress = pbProgress;
    this.toolbar = toolbar;
    this.topbar = topbar;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, so the caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.fl_video_container;
      FrameLayout flVideoContainer = rootView.findViewById(id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.page_error;
      QMUIEmptyViewCustom pageError = rootView.findViewById(id);
      if (pageError == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Looked up as a plain View: the nested binding checks the included layout's own views.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // A NullPointerException thrown here names an ID inside the top bar layout, not one of this
      // layout's IDs.
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      id = R.id.web_content;
      BridgeWebView webContent = rootView.findViewById(id);
      if (webContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityWebViewBinding((FrameLayout) rootView, flVideoContainer, llContent,
          pageError, pbProgress, toolbar, binding_topbar, webContent);
    }
    // For example, if page_error is absent, id holds that ID, the later lookups were skipped, and
    // the message ends with id/page_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
