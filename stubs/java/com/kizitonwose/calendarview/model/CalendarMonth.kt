// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): one page of the calendar, its weeks of
// day cells. With fewer than six rows a month, or without month boundaries, several pages share a month.
package com.kizitonwose.calendarview.model

import java.time.YearMonth

class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int
        get() = yearMonth.year

    val month: Int
        get() = yearMonth.monthValue
}
