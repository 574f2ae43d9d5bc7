/*
 * Reacts to a successful check-in carrying the consecutive-day count: it reports the event to two
 * analytics services using the habit at the fragment's current position, then reloads the habit
 * list one second later.
 */
package com.caldania.zhushou.ui.fragment

import androidx.lifecycle.Observer
import com.caldania.zhushou.databinding.FragmentDashboardBinding
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.common.util.DateUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.HabitBean
import java.util.Date

class HabitCheckInObserver(private val fragment: MainHabitFragment) : Observer<String> {
  override fun onChanged(daynum: String) {
    val binding: FragmentDashboardBinding = fragment.binding
    val adapter = binding.rcvContent.getBaseQuickAdapter()

    //上报打卡事件
    val currentItem = adapter?.getItem(fragment.mCurrentPos) as HabitBean?
    UMFactrory.onEvent(
      "Finish_InHabit", mapOf("Name" to "${currentItem?.name}")
    )
    DataFinderFactrory.onEvent("check_in_notification_success") {
      put("complete_time", "${DateUtil.format(Date(), "yyyy-MM-dd HH:mm")}")
      put("habit_name", "${currentItem?.name}")
      put("current_consecutive_days", daynum)
      put(
        "habit_type",
        when (currentItem?.type) {
          1 -> "视频"
          2 -> "网页"
          3 -> "内容"
          else -> "普通"
        }
      )
    }

    //延迟刷新习惯列表（打卡成功弹窗由 MainHabitFragment 对 getClockHabit 的观察弹出）
    fragment.mActivity.postDelayed({
      fragment.mViewModel.getMineHabits()
    }, 1000)
  }

}
