/*
 * Turns headset-related system broadcasts into two callback events, connect and lost, delivered to
 * the CallBack passed in the constructor. onReceive branches on the action: Bluetooth headset
 * connection state, wired headset plug state, or audio becoming noisy. The companion helpers
 * register only the wired-plug and noisy actions, so the Bluetooth branch runs only if a caller
 * also registers for that action. headsetLost can come from all three actions, so one physical
 * disconnect may reach the callback more than once.
 */
package com.telrolin.common.receiver

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log

class HeadsetBroadcastReceiver(val callback: CallBack) : BroadcastReceiver() {
    private val TAG = "HeadSetBR"

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // The -1 default matches none of the branches below, so a missing extra is ignored;
            // the null check only covers a null intent.
            val state: Int? = intent?.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)
            if (state != null) {
                when {
                    // BluetoothAdapter's STATE_* constants share their values with the profile
                    // states carried in EXTRA_STATE, and the transitional states only log.
                    state == BluetoothAdapter.STATE_CONNECTING -> {
                        //蓝牙连接中
                        Log.d(TAG, "蓝牙: 连接中...")
                    }
                    state == BluetoothAdapter.STATE_CONNECTED -> {
                        //蓝牙连接成功
                        Log.d(TAG, "蓝牙: 连接成功")
                        callback.headsetConnect()
                    }
                    state == BluetoothAdapter.STATE_DISCONNECTING -> {
                        Log.d(TAG, "蓝牙: 失去连接中...")
                    }
                    state == BluetoothAdapter.STATE_DISCONNECTED -> {
                        Log.d(TAG, "蓝牙: 失去连接")
                        callback.headsetLost()
                    }
                }
            }
        } else if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) { //插有线耳机
            // A missing "state" extra skips the broadcast, and values other than 0 and 1 fall
            // through the when without a callback.
            if (intent != null && intent.hasExtra("state")) {
                val state = intent.getIntExtra("state", 0)
                when (state) {
                    0 -> {
                        // 0代表拔出,耳机与手机断开连接回调
                        Log.d(TAG, "插耳: 未接入耳机")
                        callback.headsetLost()
                    }
                    1 -> {//1代表插入，耳机与手机建立连接回调
                        Log.d(TAG, "插耳: 已经接入耳机")
                        callback.headsetConnect()
                    }
                }
            }
        } else if (TextUtils.equals(action, AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            //断开连接
            Log.d(TAG, "断开连接")
            // This broadcast carries no state, so every occurrence counts as a loss.
            callback.headsetLost()
        }
    }

    interface CallBack {

        /// 断开连接
        fun headsetLost()

        /// 连接成功
        fun headsetConnect()
    }

    companion object {

        ///注册插有线耳机广播
        fun registerHeadsetReceiver(context: Context, receiver: HeadsetBroadcastReceiver) {
            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current plug
            // state at once and can trigger a callback immediately.
            var filter = IntentFilter()
            filter.addAction(Intent.ACTION_HEADSET_PLUG)
            context.registerReceiver(receiver, filter)
        }

        fun registerAudioNoisyReceiver(context: Context, receiver: HeadsetBroadcastReceiver) {
            var filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            context.registerReceiver(receiver, filter)
        }

        /**
         * A null receiver is skipped; unregistering a receiver that is not registered throws
         * IllegalArgumentException.
         */
        fun unRegisterReceiver(context: Context, receiver: HeadsetBroadcastReceiver?) {
            receiver?.also {
                context.unregisterReceiver(receiver)
            }

        }

    }
}
