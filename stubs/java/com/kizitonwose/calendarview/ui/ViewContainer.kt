// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): holds the views of one day cell or month
// header, made once by a binder's create() and handed back to its bind().
package com.kizitonwose.calendarview.ui

import android.view.View

open class ViewContainer(val view: View)
