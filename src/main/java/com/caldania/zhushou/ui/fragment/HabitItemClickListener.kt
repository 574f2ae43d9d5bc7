/*
 * Handles taps on habit rows according to each item's mItemType. An add row opens
 * HabitListActivity and logs an event. A content card of type 3 opens DayMoodActivity. Other
 * content cards switch to the calendar view, and calendar rows switch back to content. In edit
 * mode these switches are blocked.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.ui.activity.DayMoodActivity
import com.caldania.zhushou.ui.activity.HabitListActivity
import com.telrolin.common.util.OnClickUtils
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.enum_.HabitStatusType

class HabitItemClickListener(private val listener: RecycleViewInitListener) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Stored before the double-click check, so even a click that is ignored as too fast still
        // updates the current position.
        listener.fragment.mCurrentPos = position
        if (OnClickUtils.isOnDoubleClick()) {
            return
        }
        val item = adapter.getItem(position) as HabitBean
        when (item.mItemType) {
            HabitStatusType.ADD.type -> {
                listener.fragment.mActivity.mStartActivity(HabitListActivity::class.java)
                DataFinderFactrory.onEvent("habit_add")
            }
            HabitStatusType.CONTNET.type -> {
                UMFactrory.onEvent("Habit_Click", mapOf("Name" to item.name.toString()))
                if (item.type == 3) {
                    listener.fragment.mActivity.mStartActivity(DayMoodActivity::class.java)
                } else {
                    if (listener.fragment.mIsEdit.value == true) {
                        return
                    }
                    // Changing mItemType and notifying that position makes the adapter rebind this
                    // one row in its other form.
                    item.mItemType = HabitStatusType.CALENDAR.type
                    adapter.notifyItemChanged(position)
                }
            }
            // Collapsing the calendar back to the card is blocked in edit mode, the same as
            // expanding it.
            HabitStatusType.CALENDAR.type -> {
                if (listener.fragment.mIsEdit.value == true) {
                    return
                }
                item.mItemType = HabitStatusType.CONTNET.type
                adapter.notifyItemChanged(position)
            }
        }
    }
}
