/*
 * Binds the fragment_home_calendar layout: a root ConstraintLayout holding a CalendarView from the
 * kizitonwose calendarview library, an ImageView, two QMUILinearLayout views and a
 * SwipeRefreshLayout. bind looks up the five children in field order and returns the binding only
 * when all exist; otherwise it throws a NullPointerException naming the first absent ID. The
 * inflate overloads create the tree, optionally attach it, and always finish in bind.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.kizitonwose.calendarview.CalendarView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

/**
 * A view binding for the fragment_home_calendar.xml layout file.
 *
 * @see R.layout.fragment_home_calendar
 */
public final class FragmentHomeCalendarBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ConstraintLayout; it is the same object passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarView exFourCalendar;

  @NonNull
  public final ImageView ivScrollToday;

  /**
   * Both QMUILinearLayout fields share a type, so only their separate IDs keep them apart, and
   * swapping those IDs in the layout would swap the fields without any error.
   */
  @NonNull
  public final QMUILinearLayout qllAddHealth;

  @NonNull
  public final QMUILinearLayout qllAddPeriod;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  private FragmentHomeCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarView exFourCalendar, @NonNull ImageView ivScrollToday,
      @NonNull QMUILinearLayout qllAddHealth, @NonNull QMUILinearLayout qllAddPeriod,
      @NonNull SwipeRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.exFourCalendar = exFourCalendar;
    this.ivScrollToday = ivScrollToday;
    this.qllAddHealth = qllAddHealth;
    this.qllAddPeriod = qllAddPeriod;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back detached, and its layout_ attributes are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.fragment_home_calendar, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // Called in both attach cases, so a missing view throws after the root may already have been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      // First lookup, so if the calendar and later views are all missing, only exFourCalendar is
      // named.
      id = R.id.exFourCalendar;
      CalendarView exFourCalendar = rootView.findViewById(id);
      if (exFourCalendar == null) {
        break missingId;
      }

      id = R.id.iv_scroll_today;
      ImageView ivScrollToday = rootView.findViewById(id);
      if (ivScrollToday == null) {
        break missingId;
      }

      id = R.id.qll_add_health;
      QMUILinearLayout qllAddHealth = rootView.findViewById(id);
      if (qllAddHealth == null) {
        break missingId;
      }

      id = R.id.qll_add_period;
      QMUILinearLayout qllAddPeriod = rootView.findViewById(id);
      if (qllAddPeriod == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SwipeRefreshLayout srlRefresh = rootView.findViewById(id);
      if (srlRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentHomeCalendarBinding((ConstraintLayout) rootView, exFourCalendar,
          ivScrollToday, qllAddHealth, qllAddPeriod, srlRefresh);
    }
    // For example, when qll_add_period is absent, the message ends with id/qll_add_period and
    // srl_refresh is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
