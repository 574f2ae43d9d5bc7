/*
 * Maps three habit status types to their row layouts, so whoever owns the map can look up a layout
 * by type. Running it again leaves the same three entries, and keys for other types are left as
 * they were.
 */
package com.caldania.zhushou.ui.fragment

import com.caldania.zhushou.R
import com.telrolin.library_model.enum_.HabitStatusType

/**
 * Fills the given map from habit status type to item layout, overwriting existing keys.
 */
object HabitItemTypeMapper : (HashMap<Int, Int>) -> Unit {
  override fun invoke(layoutResMap: HashMap<Int, Int>) {
    layoutResMap[HabitStatusType.ADD.type] = R.layout.habit_fragment_rcv_item_add
    layoutResMap[HabitStatusType.CONTNET.type] = R.layout.habit_fragment_rcv_item_content
    layoutResMap[HabitStatusType.CALENDAR.type] = R.layout.habit_fragment_rcv_item_calendar
  }

}
