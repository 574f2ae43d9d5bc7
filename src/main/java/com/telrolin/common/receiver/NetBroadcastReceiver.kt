/*
 * Turns system connectivity broadcasts into a single Boolean for the page held in
 * CommonActivity.netEvent. The state is asked of NetworkUtil when the broadcast arrives, not read
 * from the intent.
 */
package com.telrolin.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.telrolin.common.base.CommonActivity
import com.telrolin.common.util.NetworkUtil

/**
 * 网络状态变化监听，通知当前注册的页面
 */
class NetBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action the receiver is registered for is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            // Only the listener registered last (CommonActivity.netEvent) is told.
            CommonActivity.netEvent?.onNetChange(NetworkUtil.isNetworkConnected(context))
        }
    }

    interface NetChangeListener {
        /**
         * netWorkState is true when NetworkUtil reports a connection.
         */
        fun onNetChange(netWorkState: Boolean)
    }
}
