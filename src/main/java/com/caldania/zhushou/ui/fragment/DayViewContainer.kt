package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.databinding.CalendarDayBinding
import com.caldania.zhushou.ui.activity.AddHealthActivity
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import com.telrolin.common.util.datafinder.DataFinderFactrory
import java.time.format.DateTimeFormatter

/**
 * Holds the views of one day cell and opens health-record entry when the cell is tapped.
 */
class DayViewContainer(private val fragment: RecordCalendarFragment, view: View) : ViewContainer(view) {
    // Will be set when this container is bound. See the dayBinder.
    lateinit var day: CalendarDay
    val binding = CalendarDayBinding.bind(view)
    init {
        view.setOnClickListener {
            Tracker.onClick(it)
            if (day.owner == DayOwner.THIS_MONTH) {
                // Only days of the shown month up to and including today can be selected. Other
                // taps do nothing.
                if(day.date.isEqual(fragment.currentDate) || day.date.isBefore(fragment.currentDate)){
                    val currentSelection = fragment.selectedDate
                    fragment.selectedDate = day.date
                    // The first tap has no previous selection to clear.
                    if (currentSelection != null) {
                        // We need to also refresh the day of the previous selection so we
                        // trigger dayBinder again for that date. It will remove the
                        // circular selection background.
                        fragment.binding.exFourCalendar.notifyDateChanged(currentSelection)
                    }
                    // This is the new selected circular background for this date.
                    fragment.binding.exFourCalendar.notifyDayChanged(day)
                    // Passed on as "yyyy-MM-dd", the same format used for the data keys.
                    val thisDateStr = fragment.selectedDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    DataFinderFactrory.onEvent("record_cal_click"){
                        put("date", thisDateStr.toString())
                    }
                    fragment.mActivity.mStartActivity(
                        AddHealthActivity::class.java,
                        mutableListOf(
                            AddHealthActivity.Key_DateStr to thisDateStr
                        ))
                }

            }
        }
    }
}
