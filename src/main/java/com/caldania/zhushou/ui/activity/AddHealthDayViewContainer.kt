/*
 * Handles taps on a calendar day cell. A tap on a day of the shown month that is not after
 * activity.currentDate becomes the activity's selected date. Both the old and the new selected
 * cells are redrawn, a tracking event is logged with the date as yyyy-MM-dd, and the activity
 * loads that day and refreshes its header.
 */
package com.caldania.zhushou.ui.activity

import android.view.View
import com.caldania.zhushou.databinding.CalendarDayBinding
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import com.telrolin.common.util.datafinder.DataFinderFactrory
import java.time.format.DateTimeFormatter

class AddHealthDayViewContainer constructor(private val activity: AddHealthActivity, rootView: View) :
    ViewContainer(rootView) {
    val dayBinding = CalendarDayBinding.bind(rootView)
    /**
     * Must be assigned before the cell can be tapped, since the click listener reads it and an
     * unset lateinit throws.
     */
    lateinit var day: CalendarDay

    init {
        rootView.setOnClickListener {
            if (day.owner == DayOwner.THIS_MONTH && (day.date == activity.currentDate || day.date.isBefore(
                    activity.currentDate
                )) //只能选择当前日期及以前的日期
            ) {
                // The old date is kept so its cell can be redrawn without the selection.
                val dateTemp = activity.selectedDate
                activity.selectedDate = day.date
                activity.binding.exOneCalendar.notifyDateChanged(dateTemp)
                activity.binding.exOneCalendar.notifyDayChanged(day)

                val formatter =
                    day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

                //埋点
                DataFinderFactrory.onEvent("record_detail_date_click") {
                    put("date", formatter.toString())
                }
                activity.handleCheckedDay(formatter)
                activity.refreshHeadView()
            }
        }
    }


}
