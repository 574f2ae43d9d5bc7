// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): one day cell of a month, and whether the
// date belongs to the month shown or pads its first or last week.
package com.kizitonwose.calendarview.model

import java.time.LocalDate

data class CalendarDay(val date: LocalDate, val owner: DayOwner) {
    val day: Int
        get() = date.dayOfMonth
}
