/*
 * Forwards each call to the PushManager singleton and returns the SDK's result unchanged, and
 * holds the shared gtListener list. GTListenerService walks that list in order whenever the SDK
 * reports a client id, command result, notification arrival or click, so a listener takes part
 * only once it has been added here. initJPush starts the SDK and, only when isDebug is true, sends
 * SDK log lines to Log.i under the PUSH_LOG tag.
 */
package com.quatatec.getui

import android.content.Context
import android.util.Log

import com.igexin.sdk.GetuiPushException
import com.igexin.sdk.IUserLoggerInterface
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag

import java.util.ArrayList

object GTFactory {

    var gtListener = ArrayList<GTListener>()

    /**
     * The JvmName keeps this function's JVM name apart from the getter Kotlin generates for
     * gtListener, which would otherwise have the same signature.
     */
    @JvmName("gtListeners") fun getGtListener() = gtListener

    fun initJPush(context: Context, isDebug: Boolean) {
        PushManager.getInstance().initialize(context)
        if (isDebug) PushManager.getInstance().setDebugLogger(context, IUserLoggerInterface { s -> Log.i("PUSH_LOG", s) })
    }

    //检查免费推送需要的权限
    @Throws(GetuiPushException::class)
    fun checkManifest(context: Context) {
        PushManager.getInstance().checkManifest(context)
    }

    /**
     * 给用户打Tag
     * sn有两种使用模式：
     * 　一：作为查询需要使用，全推全部的sn需要相同；
     * 　二：顺序递增，每次调用累计+1
     */
    fun setTags(context: Context, tag: Array<Tag>, sn: String): Int {
        return PushManager.getInstance().setTag(context, tag, sn)
    }

    /**
     * alias是用来将clientid和用户设备上的用户id做关联
     */
    fun bindAlias(context: Context, alias: String): Boolean {
        return PushManager.getInstance().bindAlias(context, alias)
    }

    /**
     * sn有两种使用模式：
     * 　　一：作为查询需要使用，全推全部的sn需要相同；
     * 　　二：顺序递增，每次调用累计+1
     * isSelf: true：解绑自己带的alias，false：解绑用户手动传入的alias
     */
    fun unBindAlias(context: Context, alias: String, isSelf: Boolean, sn: String): Boolean {
        return PushManager.getInstance().unBindAlias(context, alias, isSelf, sn)
    }

    fun sendApplinkFeedback(context: Context, url: String): Boolean {
        return PushManager.getInstance().sendApplinkFeedback(context, url)
    }

    /**
     * 开发者应该在收到onReceiveMessageData和onNotificationMessageClicked的时候调用
     */
    fun sendFeedbackMessage(context: Context, taskId: String, messageid: String, actionid: Int): Boolean {
        return PushManager.getInstance().sendFeedbackMessage(context, taskId, messageid, actionid)
    }

    /**
     * GTUtil.formatData calls this to build a fallback message id from the task id plus this
     * client id.
     */
    fun getClientId(context: Context) = PushManager.getInstance().getClientid(context)

    fun setHWBadgeNum(context: Context, num: Int): Boolean {
        return PushManager.getInstance().setHwBadgeNum(context, num)
    }

}
