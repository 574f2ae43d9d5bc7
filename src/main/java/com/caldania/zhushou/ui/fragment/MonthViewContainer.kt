/*
 * Binds the calendar's month header layout once, so the header binder can set its text views.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.caldania.zhushou.databinding.CalendarHeaderBinding
import com.kizitonwose.calendarview.ui.ViewContainer

class MonthViewContainer(view: View) : ViewContainer(view) {
    val viewBinding = CalendarHeaderBinding.bind(view)
}
