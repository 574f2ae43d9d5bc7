/*
 * Process-wide timers for two click guards. The state is shared by every caller, so a click
 * anywhere counts against the next click elsewhere.
 */
package com.telrolin.common.util

object OnClickUtils {

    //两次点击的最短间隔
    private const val DOUBLE_CLICK_TIME = 500L

    //两次返回退出的最长间隔
    private const val EXIT_TIME = 2000L

    private var lastClickTime = 0L
    private var lastBackTime = 0L

    /**
     * True when the previous call was less than 500 ms ago, i.e. this click should be dropped.
     */
    fun isOnDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        val isDouble = now - lastClickTime < DOUBLE_CLICK_TIME
        // The time is updated even for a dropped click, so steady tapping faster than 500 ms keeps
        // being dropped.
        lastClickTime = now
        return isDouble
    }

    /**
     * True when the previous back press was less than 2 s ago; otherwise remembers this one.
     */
    fun canExitApp(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastBackTime < EXIT_TIME) {
            return true
        }
        // Example: a first press at t stores t. A press at t+1500 returns true without resetting,
        // while one at t+2500 counts as a new first press.
        lastBackTime = now
        return false
    }
}
