// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): which months get the previous month's
// days in their first week (the other months start their first row with day 1).
package com.kizitonwose.calendarview.model

enum class InDateStyle {
    ALL_MONTHS, FIRST_MONTH, NONE
}
