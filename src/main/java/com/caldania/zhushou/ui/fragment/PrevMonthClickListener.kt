/*
 * Logs the tap and scrolls the given CalendarView to the month before the current system month.
 * For example, if today is in March, a tap from any shown month lands on February, so repeated
 * taps never step back any further.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.kizitonwose.calendarview.CalendarView
import java.time.YearMonth

class PrevMonthClickListener(private val calendar: CalendarView) : View.OnClickListener {
  override fun onClick(v: View?) {
    Tracker.onClick(v)
    // Always the month before today, not before the month currently shown.
    val currentMonth: YearMonth = YearMonth.now().minusMonths(1) // 要显示的上一个月
    calendar.scrollToMonth(currentMonth) // 核心就是这句，点击到时候让日历根据我们给的年月调到那个月
  }

}
