/*
 * Binds a dialog layout rooted in a ConstraintLayout, exposing an icon, a round button and two
 * text views as final fields. Both inflate overloads funnel into bind, which alone calls the
 * private constructor after confirming each of the four views exists, so every public field is
 * non-null once an instance is returned.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.telrolin.common.widget.CustomFontTextView;

/**
 * A view binding for the dialog_habit_clockin.xml layout file.
 *
 * @see R.layout.dialog_habit_clockin
 */
public final class DialogHabitClockinBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final QMUIRoundButton positiveButton;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final CustomFontTextView tvTitle;

  private DialogHabitClockinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull QMUIRoundButton positiveButton,
      @NonNull TextView tvContent, @NonNull CustomFontTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.positiveButton = positiveButton;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHabitClockinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHabitClockinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout params, and the root
    // is added afterwards by addView when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_habit_clockin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHabitClockinBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The four checks run as iv_icon, positiveButton, tv_content, tv_title. If positiveButton and
    // tv_title are both absent, the break happens at positiveButton and the later lookups never
    // run.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      QMUIRoundButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      return new DialogHabitClockinBinding((ConstraintLayout) rootView, ivIcon, positiveButton,
          tvContent, tvTitle);
    }
    // Reached only through a break, so id holds the ID of the one lookup that just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
