/*
 * Base class for push event handlers kept in GTFactory.gtListener. GTListenerService calls the
 * matching method on each entry. Every method has an empty default, so a subclass overrides only
 * the events it needs.
 */
package com.quatatec.getui

import android.content.Context

import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage

abstract class GTListener {

    private val TAG = GTListener::class.java.name

    /**
     * 接收cid
     */
    open fun onReceiveClientId(context: Context?, clientid: String) {
    }

    /**
     * 各种事件处理回执
     */
    open fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
    }

    /**
     * 通知到达，只有个推通道下发的通知会回调此方法
     */
    open fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
    }

    /**
     * 通知点击，只有个推通道下发的通知会回调此方法
     */
    open fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage) {
    }

}
