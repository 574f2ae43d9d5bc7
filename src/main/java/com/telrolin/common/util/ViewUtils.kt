/*
 * View helpers: dp-to-pixel conversion from the system display metrics, a shared one-second click
 * guard, and a test for whether a view overlaps the screen.
 */
package com.telrolin.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View

object ViewUtils {

    //两次点击的最短间隔
    private const val FAST_CLICK_TIME = 1000L

    /**
     * Shared by all callers, and kept apart from the timer in OnClickUtils.
     */
    private var lastClickTime = 0L

    /**
     * dp转px
     */
    fun dp(value: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    /**
     * True when the previous call was less than 1 s ago.
     */
    fun isFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        val isFast = now - lastClickTime < FAST_CLICK_TIME
        lastClickTime = now
        return isFast
    }

    /**
     * Whether part of the view lies on the screen, with the screen moved down by offsetY.
     */
    fun getLocalVisibleRect(context: Context, view: View, offsetY: Int): Boolean {
        val metrics = context.resources.displayMetrics
        // Example: offsetY 100 on a screen 1920 pixels high tests rows 100 to 2020, so a view that
        // ends above row 100 counts as off screen.
        val screen = Rect(0, offsetY, metrics.widthPixels, metrics.heightPixels + offsetY)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window.
        return view.isShown && Rect.intersects(screen, rect)
    }
}
