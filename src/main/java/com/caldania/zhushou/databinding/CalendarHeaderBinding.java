/*
 * Binds the calendar_header layout: a root LinearLayout and two TextViews. bind looks both up in
 * field order and returns the binding only when both exist; otherwise it throws a
 * NullPointerException naming the first absent ID. The inflate overloads just create the tree and
 * delegate to bind.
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
 * A view binding for the calendar_header.xml layout file.
 *
 * @see R.layout.calendar_header
 */
public final class CalendarHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exFourHeaderText;

  @NonNull
  public final TextView tvYear;

  /**
   * Private, so every instance comes from bind with both TextViews already found.
   */
  private CalendarHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView exFourHeaderText,
      @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.exFourHeaderText = exFourHeaderText;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.calendar_header, parent, false);
    // Skipped when attachToParent is false, which leaves the caller to add getRoot() wherever it
    // is needed.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.exFourHeaderText;
      TextView exFourHeaderText = rootView.findViewById(id);
      if (exFourHeaderText == null) {
        break missingId;
      }

      // Reached only when exFourHeaderText was found, so if both views are missing, only
      // exFourHeaderText is reported.
      id = R.id.tv_year;
      TextView tvYear = rootView.findViewById(id);
      if (tvYear == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new CalendarHeaderBinding((LinearLayout) rootView, exFourHeaderText, tvYear);
    }
    // id still holds the ID whose lookup returned null, which getResourceName turns into the name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
