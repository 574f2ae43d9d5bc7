/*
 * The target month does not depend on which month is showing, so repeated taps keep landing on the
 * same month.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.kizitonwose.calendarview.CalendarView
import java.time.YearMonth

class NextMonthClickListener(private val calendar: CalendarView) : View.OnClickListener {
  override fun onClick(v: View?) {
    Tracker.onClick(v)
    // Jumps to the month of the current system date.
    val currentMonth: YearMonth = YearMonth.now() //当前月
    calendar.scrollToMonth(currentMonth)
  }

}
