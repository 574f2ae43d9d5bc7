/*
 * Binds the activity_suggestion_feedback layout: a root LinearLayout holding a TextView, two
 * EditText fields and an included top bar with its own nested binding. Callers inflate the layout
 * or pass an existing tree to bind. bind checks the three direct views in field order, then finds
 * the top bar root and hands its inner views to BaseTopbarBlackTitleBinding.bind. Either every
 * view is present and a binding is returned, or a NullPointerException names the first absent ID.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the activity_suggestion_feedback.xml layout file.
 *
 * @see R.layout.activity_suggestion_feedback
 */
public final class ActivitySuggestionFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so a view under this ID that is a TextView or a subclass fits; a view of
   * another type fails with ClassCastException at its lookup.
   */
  @NonNull
  public final TextView btSubmit;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etSuggestion;

  /**
   * This field holds a binding of an included layout, not a view. Its root is the view found under
   * topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  private ActivitySuggestionFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btSubmit, @NonNull EditText etPhone, @NonNull EditText etSuggestion,
      @NonNull BaseTopbarBlackTitleBinding topbar) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etPhone = etPhone;
    this.etSuggestion = etSuggestion;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuggestionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root comes back detached, and its layout parameters are not
    // fitted to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuggestionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_suggestion_feedback, parent, false);
    // Attaching after inflating keeps root as this layout's own root, so bind searches the right
    // tree in both cases.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuggestionFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.bt_submit;
      TextView btSubmit = rootView.findViewById(id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_suggestion;
      EditText etSuggestion = rootView.findViewById(id);
      if (etSuggestion == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Looked up as a plain View: the nested binding checks the included layout's own views.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Bound right after its root is found, so a missing inner top-bar view throws from the
      // nested bind before this binding is built.
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySuggestionFeedbackBinding((LinearLayout) rootView, btSubmit, etPhone,
          etSuggestion, binding_topbar);
    }
    // Maps the recorded int back to its resource name, so a missing et_phone yields a message
    // ending in id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
