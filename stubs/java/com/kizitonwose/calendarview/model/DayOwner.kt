// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): which month a day cell's date belongs to.
package com.kizitonwose.calendarview.model

enum class DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
