/*
 * Records the tap with Tracker first, then removes the guide through the Controller this instance
 * was built with.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.app.hubert.guide.core.Controller
import com.bytedance.applog.tracker.Tracker

/**
 * The guide's commit button: it closes the guide it belongs to.
 */
class GuideCommitListener(private val controller: Controller) : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        controller.remove()
    }
}
