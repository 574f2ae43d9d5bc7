/*
 * Binds the choose-goal layout, which needs only a list and the top-bar include under a
 * LinearLayout root. inflate creates the root unattached and passes it to bind. bind checks the
 * list first and then the included top bar, building a nested binding for it. It returns a binding
 * with both set or throws naming the missing ID.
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
 * A view binding for the activity_choose_goal.xml layout file.
 *
 * @see R.layout.activity_choose_goal
 */
public final class ActivityChooseGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under rcv_list; this field name and ID also appear in the other list layouts, since each
   * binding searches only its own root.
   */
  @NonNull
  public final RecyclerView rcvList;

  /**
   * This field holds a binding of an included layout, not a view. Its root is the view found under
   * topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  /**
   * Private; bind is the only way to obtain a binding, so both fields are checked before they
   * reach here.
   */
  private ActivityChooseGoalBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcvList,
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
  public static ActivityChooseGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither sized by a container nor added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_choose_goal, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseGoalBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.rcv_list;
      RecyclerView rcvList = rootView.findViewById(id);
      if (rcvList == null) {
        // A missing list ends the walk at once, so the top bar is not even looked up.
        break missingId;
      }

      id = R.id.topbar;
      // Looked up as a plain View: the nested binding checks the included layout's own views.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Takes the included view whole; the nested binding, not this class, exposes its children.
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityChooseGoalBinding((LinearLayout) rootView, rcvList, binding_topbar);
    }
    // At this point id names the failed lookup: rcv_list or topbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
