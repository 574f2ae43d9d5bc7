/*
 * Binds the calendar_day layout: a root FrameLayout with a plain View, a QMUIFloatLayout and a
 * TextView. Both inflate overloads build the tree and pass it to bind. bind finds the three
 * children in field order and builds the binding, or throws a NullPointerException naming the
 * first absent ID.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

/**
 * A view binding for the calendar_day.xml layout file.
 *
 * @see R.layout.calendar_day
 */
public final class CalendarDayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as plain View, so a view of any type under this ID passes the lookup without a cast
   * failure.
   */
  @NonNull
  public final View exFourRoundBgView;

  /**
   * QMUIFloatLayout comes from the QMUI library; bind only requires that a view of that type
   * exists under this ID.
   */
  @NonNull
  public final QMUIFloatLayout qflBottom;

  @NonNull
  public final TextView tvItemDay;

  private CalendarDayBinding(@NonNull FrameLayout rootView, @NonNull View exFourRoundBgView,
      @NonNull QMUIFloatLayout qflBottom, @NonNull TextView tvItemDay) {
    this.rootView = rootView;
    this.exFourRoundBgView = exFourRoundBgView;
    this.qflBottom = qflBottom;
    this.tvItemDay = tvItemDay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.calendar_day, parent, false);
    // The root is added before bind runs, so a missing child throws after parent already holds it.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.exFourRoundBgView;
      View exFourRoundBgView = rootView.findViewById(id);
      if (exFourRoundBgView == null) {
        break missingId;
      }

      id = R.id.qfl_bottom;
      QMUIFloatLayout qflBottom = rootView.findViewById(id);
      if (qflBottom == null) {
        break missingId;
      }

      id = R.id.tv_item_day;
      TextView tvItemDay = rootView.findViewById(id);
      if (tvItemDay == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new CalendarDayBinding((FrameLayout) rootView, exFourRoundBgView, qflBottom,
          tvItemDay);
    }
    // The message names the view by resource name; for example, it ends in id/qfl_bottom when that
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
