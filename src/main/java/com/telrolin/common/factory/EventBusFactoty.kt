/*
 * Forwards posting, registering and unregistering to EventBus's default instance, so every caller
 * shares that one process-wide bus.
 */
package com.telrolin.common.factory

import org.greenrobot.eventbus.EventBus

object EventBusFactoty {

    /**
     * 直接发布事件
     * @param event 任意对象
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun register(context: Any) {
        EventBus.getDefault().register(context)
    }

    fun unregister(context: Any) {
        EventBus.getDefault().unregister(context)
    }
}
