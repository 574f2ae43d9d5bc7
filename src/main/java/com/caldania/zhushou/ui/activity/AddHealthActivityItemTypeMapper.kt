/*
 * Fills the map from item type to row layout for the health list, so each HealthStatusType value
 * selects its layout; any type not put here has no entry.
 */
package com.caldania.zhushou.ui.activity

import com.caldania.zhushou.R
import com.telrolin.library_model.enum_.HealthStatusType

internal object AddHealthActivityItemTypeMapper : (HashMap<Int, Int>) -> Unit {
    override fun invoke(map: HashMap<Int, Int>) {
        // SINGLE_CHOOSE and MORE_CHOOSE share one layout; RecycleItemBinder tells them apart by
        // itemType.
        map[HealthStatusType.EDIT.type] = R.layout.rcv_item_add_health_type_edit
        map[HealthStatusType.SINGLE_CHOOSE.type] = R.layout.rcv_item_add_health_type_choose
        map[HealthStatusType.MORE_CHOOSE.type] = R.layout.rcv_item_add_health_type_choose
    }
}
