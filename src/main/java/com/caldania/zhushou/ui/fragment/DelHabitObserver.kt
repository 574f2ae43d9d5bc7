/*
 * Runs once a delete request reports back. It sends analytics events naming the habit and its
 * type, then detaches the activity's observers from requestDelHabit. It then removes the row at
 * the stored position from the fragment's list, posts EventRemovedHabits, and switches the page to
 * its empty state when the list is nearly empty.
 */
package com.caldania.zhushou.ui.fragment

import androidx.lifecycle.Observer
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.common.factory.EventBusFactoty
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.eventBus.EventRemovedHabits

class DelHabitObserver(private val clickListener: DelHabitDialogListener) : Observer<Any> {


    override fun onChanged(t: Any) {
        UMFactrory.onEvent("Delete_InHabit", mapOf("Name" to clickListener.item.name.toString()))
        DataFinderFactrory.onEvent("delete_habit") {
            put("habit_name", clickListener.item.name.toString())
            // Maps type 1, 2 and 3 to their own labels; any other type, including null, gets the
            // default label.
            put("habit_type", when (clickListener.item.type) {
                1 -> "视频"
                2 -> "网页"
                3 -> "内容"
                else -> "普通"
            })
        }
        // Removes every observer the activity holds on requestDelHabit, so this one-shot observer
        // does not run again on a later emission.
        clickListener.owner.listener.fragment.mViewModel.requestDelHabit.removeObservers(clickListener.owner.listener.fragment.mActivity)
        clickListener.owner.listener.fragment.binding.rcvContent.getBaseQuickAdapter()?.remove(clickListener.pos)
        LogUtil.e("delete:" + clickListener.pos)
        EventBusFactoty.post(EventRemovedHabits())
        // Checked after the removal above: if one item or none is left, e.g. two rows before
        // deleting one, the data is cleared and the content page is hidden.
        if (clickListener.baseQuickAdapter.data.size <= 1) {
            clickListener.baseQuickAdapter.data.clear()
            clickListener.owner.listener.fragment.showContentPage(false)
        }

    }
}
