/*
 * Binds the analyse-history layout: two content containers, the top-bar include and three text
 * fields. inflate creates the root without attaching it and hands it to bind. bind looks up six
 * IDs in field order and builds the nested top-bar binding as soon as its view is found. Any
 * absent view ends the walk and raises an exception naming that ID, so a returned binding always
 * has every field set.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the activity_analyse_history.xml layout file.
 *
 * @see R.layout.activity_analyse_history
 */
public final class ActivityAnalyseHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by ll_content; the field name is the ID in camel case.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llHistory;

  /**
   * This field holds a binding of an included layout, not a view. Its root is the view found under
   * topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  /**
   * Holds the text view found under tv_avg_jq; bind supplies it to the constructor after the
   * top-bar binding.
   */
  @NonNull
  public final TextView tvAvgJq;

  @NonNull
  public final TextView tvAvgZq;

  @NonNull
  public final TextView tvYear;

  /**
   * Arguments arrive in the same order bind finds the views; three TextView parameters sit
   * together, so a swapped argument would not be caught by the compiler.
   */
  private ActivityAnalyseHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llHistory,
      @NonNull BaseTopbarBlackTitleBinding topbar, @NonNull TextView tvAvgJq,
      @NonNull TextView tvAvgZq, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.llHistory = llHistory;
    this.topbar = topbar;
    this.tvAvgJq = tvAvgJq;
    this.tvAvgZq = tvAvgZq;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnalyseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnalyseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_analyse_history, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalyseHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = rootView.findViewById(id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Looked up as a plain View: the nested binding checks the included layout's own views.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Built in the middle of the walk, so a later failure discards it. For example, with both
      // containers and the top bar present but tv_avg_jq absent, this binding exists when the
      // break fires and is simply dropped with the other locals.
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      id = R.id.tv_avg_jq;
      TextView tvAvgJq = rootView.findViewById(id);
      if (tvAvgJq == null) {
        break missingId;
      }

      id = R.id.tv_avg_zq;
      TextView tvAvgZq = rootView.findViewById(id);
      if (tvAvgZq == null) {
        break missingId;
      }

      // Last lookup; once it passes, every required view has been found and only the root cast can
      // still fail.
      id = R.id.tv_year;
      TextView tvYear = rootView.findViewById(id);
      if (tvYear == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAnalyseHistoryBinding((LinearLayout) rootView, llContent, llHistory,
          binding_topbar, tvAvgJq, tvAvgZq, tvYear);
    }
    // Converts the stored numeric ID into its resource name so the message shows which view the
    // layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
