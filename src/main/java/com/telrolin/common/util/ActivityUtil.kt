/*
 * Keeps a process-wide list of live activities, so code without a Context can find the top page or
 * finish pages by class. The list is only correct if every activity both registers and unregisters
 * itself.
 */
package com.telrolin.common.util

import android.app.Activity

/**
 * Activities in creation order, added in onCreate and removed in onDestroy. The current activity
 * is the one created last that is still alive.
 */
object ActivityUtil {

    private val activityStack = ArrayList<Activity>()

    val currentActivity: Activity?
        get() = activityStack.lastOrNull()

    @JvmName("currentActivityOf")
    fun getCurrentActivity(): Activity? = currentActivity

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 关闭该类的所有页面
     */
    fun finishActivity(cls: Class<out Activity>) {
        // Matches the exact class, so activities of a subclass of cls stay open.
        activityStack.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    /**
     * 退出应用：关闭所有页面
     */
    fun exitApp() {
        // Iterates over a copy, so removals from the list while the loop runs cannot disturb it.
        ArrayList(activityStack).forEach { it.finish() }
    }
}
