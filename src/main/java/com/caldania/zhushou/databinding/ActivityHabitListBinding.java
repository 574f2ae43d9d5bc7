/*
 * Binds the habit-list layout: a list plus the top-bar include under a LinearLayout root. inflate
 * creates the root and hands it to bind. bind finds both views by ID, wraps the included bar in
 * its own binding and returns the result, or throws naming the first absent ID.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the activity_habit_list.xml layout file.
 *
 * @see R.layout.activity_habit_list
 */
public final class ActivityHabitListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvList;

  /**
   * A nested binding built from the view found under topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  private ActivityHabitListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvList,
      @NonNull BaseTopbarBlackTitleBinding topbar) {
    this.rootView = rootView;
    this.rcvList = rcvList;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHabitListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHabitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding the root is done by hand below so that the
    // layout's own root comes back.
    View root = inflater.inflate(R.layout.activity_habit_list, parent, false);
    if (attachToParent) {
      // Only reached on request; parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHabitListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Missing views break out of this block and skip the return, so the throw after it runs with
    // id set to the failed lookup.
    missingId: {
      id = R.id.rcv_list;
      RecyclerView rcvList = rootView.findViewById(id);
      if (rcvList == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // The included view is checked for null first, so the nested bind always gets a real view.
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityHabitListBinding((LinearLayout) rootView, rcvList, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
