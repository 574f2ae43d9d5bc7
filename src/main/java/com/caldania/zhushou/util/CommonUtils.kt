/*
 * Both unit conversions use the display density of the given context. The phone check is a regex
 * that must match the whole string.
 */
package com.caldania.zhushou.util

import android.content.Context

/**
 * Screen-unit conversions and a phone-number check.
 */
object CommonUtils {

    /**
     * dp to px, e.g. 10dp at density 3 gives 30f.
     */
    fun dip2px(context: Context, dpValue: Float): Float {
        return dpValue * context.resources.displayMetrics.density
    }

    /**
     * px to dp, e.g. 1080px at density 3 gives 360f.
     */
    fun px2dip(context: Context, pxValue: Int): Float {
        return pxValue / context.resources.displayMetrics.density
    }

    /**
     * 屏幕宽度（px）
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 是否为手机号：11位数字，以1开头、第二位为3~9
     */
    fun isMobile(mobile: String): Boolean {
        // The whole string must fit, so surrounding spaces, a country prefix or a 10-digit number
        // all give false.
        return Regex("^1[3-9]\\d{9}$").matches(mobile)
    }
}
