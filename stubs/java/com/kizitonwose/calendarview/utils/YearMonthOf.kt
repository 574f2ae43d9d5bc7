// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): the month of a date, as a function for the
// callers that call it by its JVM getter name. It lives in its own file (its own JVM class), so it does
// not clash with the getter of the LocalDate.yearMonth property in Extensions.kt.
package com.kizitonwose.calendarview.utils

import java.time.LocalDate
import java.time.YearMonth

fun getYearMonth(date: LocalDate): YearMonth = date.yearMonth
