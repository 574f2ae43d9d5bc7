/*
 * Receives SDK push callbacks as a GTIntentService. It passes client ids, command results,
 * notification arrivals and clicks to every GTFactory.gtListener entry, then logs them.
 * Pass-through data is logged and acknowledged to the SDK with sendFeedbackMessage. Clicks also
 * write the task id, message id and action id into GTData, where GTUtil.formatData may later
 * overwrite them. The pid and online-state callbacks do nothing.
 */
package com.quatatec.getui

import android.content.Context
import android.util.Log

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage

class GTListenerService: GTIntentService() {
    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    /**
     * 透传消息
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        // A null msg throws NullPointerException here, before any logging or feedback.
        val taskid = msg!!.taskId
        val messageid = msg.messageId
        val payload = msg.payload
        // String(payload) decodes the payload bytes with the platform default charset.
        Log.d(TAG, "receiver payload = " + String(payload))
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001)
    }

    /**
     * 接收cid
     */
    override fun onReceiveClientId(context: Context?, clientid: String) {
        Log.e(TAG, "onReceiveClientId -> clientid = $clientid")
        GTFactory.gtListener.forEach {
            it.onReceiveClientId(context, clientid)
        }
    }

    /**
     * 接收心跳状态的回调
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {}

    /**
     * 各种事件处理回执
     */
    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        Log.d(TAG, "onReceiveCommandResult -> $cmdMessage")
        // Listeners get cmdMessage before the null check below, so they can receive null. They run
        // before the action-specific logging.
        GTFactory.gtListener.forEach {
            it.onReceiveCommandResult(context, cmdMessage)
        }
        val action = cmdMessage!!.action
        //设置Tag的返回结果
        if (action == 10009) {
            val message = cmdMessage as SetTagCmdMessage
            Log.d(TAG, "settag result sn = " + message.sn + ", code = " + message.code)
        }

        //判断是否绑定别名的返回结果
        if (action == 10010) {
            val message = cmdMessage as BindAliasCmdMessage
            Log.d(TAG, "bind alias result sn = " + message.sn + ", code = " + message.code)
        }

        //判断是否解绑别名的返回结果
        if (action == 10011) {
            val message = cmdMessage as UnBindAliasCmdMessage
            Log.d(TAG, "unbindAlias result sn = " + message.sn + ", code = " + message.code)
        }
    }

    /**
     * 通知到达，只有个推通道下发的通知会回调此方法
     */
    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
        GTFactory.gtListener.forEach {
            it.onNotificationMessageArrived(context, message)
        }
        Log.d(TAG, "onNotificationMessageArrived -> appid = " + message.appid
                + "\ntaskid = " + message.taskId
                + "\nmessageid = " + message.messageId
                + "\npkg = " + message.pkgName
                + "\ncid = " + message.clientId
                + "\ntitle = " + message.title
                + "\ncontent = " + message.content)
    }

    /**
     * 通知点击，只有个推通道下发的通知会回调此方法
     */
    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage) {
        // Only the click callback writes GTData. Its three puts replace any earlier values stored
        // under those keys.
        val data = GTData.instance
        GTFactory.gtListener.forEach {
            it.onNotificationMessageClicked(context, message)
        }
        Log.d(TAG, "onNotificationMessageClicked -> appid = " + message.appid
                +"\ntaskid = " + message.taskId
                +"\nmessageid = " + message.messageId
                +"\npkg = " + message.pkgName
                +"\ncid = " + message.clientId
                +"\ntitle = " + message.title
                +"\ncontent = " + message.content)
        // GTUtil.formatData writes the same keys, so a later formatData call can overwrite them.
        data.put(GTUtil.TASKID, message.taskId)
        data.put(GTUtil.MESSAGEID, message.messageId)
        data.put(GTUtil.ACTIONID, "60002")
    }

}
