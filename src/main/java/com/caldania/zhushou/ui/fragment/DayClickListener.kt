/*
 * Holds no state, so this one object can be set on any number of day views.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker

object DayClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only reports the click to Tracker; it takes no other action.
        Tracker.onClick(v)
    }
}
