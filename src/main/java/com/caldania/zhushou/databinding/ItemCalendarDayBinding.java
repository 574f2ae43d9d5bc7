/*
 * Gives typed access to item_calendar_day: a ConstraintLayout root that carries its own ID, a
 * plain View and a TextView. inflate builds the layout unattached and passes its root to bind.
 * bind reuses the root as clRoot, then finds exFourRoundBgView and tvItemDay by ID. It builds the
 * binding only when both exist and otherwise throws with the resource name of the first missing
 * ID.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the item_calendar_day.xml layout file.
 *
 * @see R.layout.item_calendar_day
 */
public final class ItemCalendarDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout's root carries this ID, so this is the same view as getRoot().
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Typed as a plain View, so only View methods are available through this field.
   */
  @NonNull
  public final View exFourRoundBgView;

  @NonNull
  public final TextView tvItemDay;

  private ItemCalendarDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull View exFourRoundBgView,
      @NonNull TextView tvItemDay) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.exFourRoundBgView = exFourRoundBgView;
    this.tvItemDay = tvItemDay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout attributes from the XML give no layout params and the
   * view stays detached.
   */
  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.item_calendar_day, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDayBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      // The root carries this ID, so it is taken as it is rather than looked up.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // rootView was already cast for clRoot, so a root of another type throws ClassCastException
      // before this lookup.
      id = R.id.exFourRoundBgView;
      View exFourRoundBgView = rootView.findViewById(id);
      if (exFourRoundBgView == null) {
        break missingId;
      }

      id = R.id.tv_item_day;
      TextView tvItemDay = rootView.findViewById(id);
      if (tvItemDay == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemCalendarDayBinding((ConstraintLayout) rootView, clRoot, exFourRoundBgView,
          tvItemDay);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name, for
    // example tv_item_day when exFourRoundBgView was found but tv_item_day was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
