/*
 * Handles retry taps on the empty view by recording the click for tracking, then requesting the
 * habit list again.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker

class HabitEmptyRetryClickListener(
  private val fragment: MainHabitFragment
) : View.OnClickListener {

  override fun onClick(v: View?) {
    Tracker.onClick(v)
    fragment.mViewModel.getMineHabits()
  }
}
