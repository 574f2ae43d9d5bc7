/*
 * Forwards analytics and crash-log calls to the Umeng SDK, using the application context from
 * CommonApplication so callers need not pass one.
 */
package com.telrolin.common.util.umeng

import android.app.Activity
import com.telrolin.common.CommonApplication
import com.umeng.analytics.MobclickAgent
import com.umeng.umcrash.UMCrash

/**
 * 友盟统计
 */
object UMFactrory {

    fun onEvent(eventId: String) {
        MobclickAgent.onEvent(CommonApplication.commonAppContext, eventId)
    }

    fun onEvent(eventId: String, map: Map<String, String?>) {
        MobclickAgent.onEvent(CommonApplication.commonAppContext, eventId, map)
    }

    /**
     * onResume and onPause belong in pairs, called from each activity's matching lifecycle
     * methods, so that session time is measured.
     */
    fun onResume(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    fun onPause(activity: Activity) {
        MobclickAgent.onPause(activity)
    }

    /**
     * onPageStart and onPageEnd are paired by pageName, so both calls must get the same string.
     */
    fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }

    /**
     * 自定义错误日志
     */
    fun generateCustomLog(msg: String, type: String) {
        UMCrash.generateCustomLog(msg, type)
    }
}
