/*
 * Binds a habit row by passing its item_root view and the bean to the fragment's setRcvHabitItem,
 * with a fixed source label and an empty string.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R
import com.telrolin.library_model.bean.HabitBean

internal class HomeRecycleHabitItemBinder(val configurer: RecycleViewItemBinder) : Function2<BaseViewHolder, HabitBean, Unit> {
    override fun invoke(helper: BaseViewHolder, item: HabitBean) {
        val itemRoot = helper.getView<View>(R.id.item_root)
        configurer.fragment.setRcvHabitItem(itemRoot, item, "首页列表", "")
    }
}
