/*
 * One shared observer that turns each add-habit result into two EventBus posts. Subscribers to
 * either event type can then refresh.
 */
package com.caldania.zhushou.ui.fragment

import androidx.lifecycle.Observer
import com.telrolin.common.util.EventBusUtil
import com.telrolin.library_model.eventBus.EventAddedHabits
import com.telrolin.library_model.eventBus.EventHomeAddedHabits

/**
 * 添加习惯成功的事件
 */
internal object RequestAddHabitObserver: Observer<Any> {

    /**
     * The payload is ignored; every change posts both events, the general one first.
     */
    override fun onChanged(t: Any?) {

        EventBusUtil.post(EventAddedHabits())

        EventBusUtil.post(EventHomeAddedHabits())
    }
}
