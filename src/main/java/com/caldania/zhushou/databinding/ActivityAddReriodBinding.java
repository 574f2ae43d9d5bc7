/*
 * Gives typed access to the calendar, toolbar frame and top-bar include of the add-reriod layout.
 * inflate always creates the root unattached and passes it to bind. bind walks the IDs in field
 * order, stops at the first absent one and reports it by resource name, or returns a binding whose
 * fields are all non-null. The private constructor only copies the found views into final fields.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.kizitonwose.calendarview.CalendarView;

/**
 * A view binding for the activity_add_reriod.xml layout file.
 *
 * @see R.layout.activity_add_reriod
 */
public final class ActivityAddReriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only calendar in this layout; bind fails before construction if it is absent.
   */
  @NonNull
  public final CalendarView exFourCalendar;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * This field holds a binding of an included layout, not a view. Its root is the view found under
   * topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  /**
   * Only bind calls this, and it passes views that were already checked for null.
   */
  private ActivityAddReriodBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView exFourCalendar, @NonNull FrameLayout toolbar,
      @NonNull BaseTopbarBlackTitleBinding topbar) {
    this.rootView = rootView;
    this.exFourCalendar = exFourCalendar;
    this.toolbar = toolbar;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddReriodBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddReriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_add_reriod, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddReriodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.exFourCalendar;
      CalendarView exFourCalendar = rootView.findViewById(id);
      // For example, with the calendar present but the toolbar absent, id stays on R.id.toolbar,
      // the top-bar lookup never runs and the message names the toolbar.
      if (exFourCalendar == null) {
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
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAddReriodBinding((LinearLayout) rootView, exFourCalendar, toolbar,
          binding_topbar);
    }
    // id is always the ID of the failed lookup here, because the block's own return covers the
    // success path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
