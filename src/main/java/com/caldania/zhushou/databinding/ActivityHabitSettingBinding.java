/*
 * Binds the habit-setting layout, which carries a constraint container, plus and minus image
 * buttons, a tip-time row, a cycle radio group, the top-bar include and four text views. Both
 * inflate forms end in bind, which looks up ten IDs in field order and builds the nested top-bar
 * binding as soon as its view is found. bind returns a binding only when every view is present;
 * the first gap stops the walk and raises an exception naming that ID. The private constructor
 * just copies the checked views into final fields.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

/**
 * A view binding for the activity_habit_setting.xml layout file.
 *
 * @see R.layout.activity_habit_setting
 */
public final class ActivityHabitSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under cl_content as the layout library's constraint container; a plain view under that
   * ID would fail the implicit cast in bind.
   */
  @NonNull
  public final QMUIConstraintLayout clContent;

  @NonNull
  public final ImageView ivDayTimesMinus;

  @NonNull
  public final ImageView ivDayTimesPlus;

  @NonNull
  public final LinearLayout llTipTime;

  /**
   * A RadioGroup found under qfl_cycles; the view under that ID must be a RadioGroup or the lookup
   * cast throws.
   */
  @NonNull
  public final RadioGroup qflCycles;

  /**
   * This field holds a binding of an included layout, not a view. Its root is the view found under
   * topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvCoverTitle;

  @NonNull
  public final TextView tvDayTimes;

  @NonNull
  public final TextView tvTipTime;

  /**
   * Four TextView and two ImageView parameters sit side by side, so the argument order in bind
   * must match this list; the compiler cannot catch a swap.
   */
  private ActivityHabitSettingBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIConstraintLayout clContent, @NonNull ImageView ivDayTimesMinus,
      @NonNull ImageView ivDayTimesPlus, @NonNull LinearLayout llTipTime,
      @NonNull RadioGroup qflCycles, @NonNull BaseTopbarBlackTitleBinding topbar,
      @NonNull TextView tvCommit, @NonNull TextView tvCoverTitle, @NonNull TextView tvDayTimes,
      @NonNull TextView tvTipTime) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivDayTimesMinus = ivDayTimesMinus;
    this.ivDayTimesPlus = ivDayTimesPlus;
    this.llTipTime = llTipTime;
    this.qflCycles = qflCycles;
    this.topbar = topbar;
    this.tvCommit = tvCommit;
    this.tvCoverTitle = tvCoverTitle;
    this.tvDayTimes = tvDayTimes;
    this.tvTipTime = tvTipTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHabitSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHabitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.activity_habit_setting, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHabitSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.cl_content;
      QMUIConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_day_times_minus;
      ImageView ivDayTimesMinus = rootView.findViewById(id);
      if (ivDayTimesMinus == null) {
        // Lookups stop at the first gap; for example, without iv_day_times_minus the plus button
        // and everything after it are never searched.
        break missingId;
      }

      id = R.id.iv_day_times_plus;
      ImageView ivDayTimesPlus = rootView.findViewById(id);
      if (ivDayTimesPlus == null) {
        break missingId;
      }

      id = R.id.ll_tip_time;
      LinearLayout llTipTime = rootView.findViewById(id);
      if (llTipTime == null) {
        break missingId;
      }

      id = R.id.qfl_cycles;
      RadioGroup qflCycles = rootView.findViewById(id);
      if (qflCycles == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Looked up as a plain View: the nested binding checks the included layout's own views.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Built at the sixth step, so a later failure such as a missing tv_commit discards this
      // nested binding along with the earlier locals.
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      id = R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_cover_title;
      TextView tvCoverTitle = rootView.findViewById(id);
      if (tvCoverTitle == null) {
        break missingId;
      }

      id = R.id.tv_day_times;
      TextView tvDayTimes = rootView.findViewById(id);
      if (tvDayTimes == null) {
        break missingId;
      }

      id = R.id.tv_tip_time;
      TextView tvTipTime = rootView.findViewById(id);
      if (tvTipTime == null) {
        // Last of the ten checks; passing it means all required views exist and only the root cast
        // remains.
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityHabitSettingBinding((LinearLayout) rootView, clContent, ivDayTimesMinus,
          ivDayTimesPlus, llTipTime, qflCycles, binding_topbar, tvCommit, tvCoverTitle, tvDayTimes,
          tvTipTime);
    }
    // id still holds whichever of the ten IDs failed, because each step assigns it before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
