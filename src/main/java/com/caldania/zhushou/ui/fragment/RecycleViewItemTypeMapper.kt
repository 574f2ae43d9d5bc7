/*
 * Maps home habit item types to their row layouts by filling the map that the multi-layout adapter
 * reads by item type.
 */
package com.caldania.zhushou.ui.fragment

import com.caldania.zhushou.R
import com.telrolin.library_model.enum_.HomeHabitStatusType

/**
 * 添加多个类型模版，用于多布局处理
 */
internal object RecycleViewItemTypeMapper : Function1<HashMap<Int, Int>, Unit> {
    /**
     * Only ADD and ADDED get a layout. Other item types have no entry.
     */
    override fun invoke(layoutMap: HashMap<Int, Int>) {
            // Writing into the given map replaces any layout already stored under these keys.
            layoutMap[HomeHabitStatusType.ADD.type] = R.layout.fragment_home_period_rcv_item_add
            layoutMap[HomeHabitStatusType.ADDED.type] = R.layout.fragment_home_period_rcv_item_added
    }
}
