/*
 * A function object that configures the health list's adapter DSL. It installs RecycleItemBinder
 * for rows and a click listener that stores the tapped position on the activity before asking it
 * for the edit dialog.
 */
package com.caldania.zhushou.ui.activity

import com.telrolin.common.base.adapter.MultiItemEntityRcvAdapterDSL
import com.telrolin.library_model.bean.HealthBean
import com.telrolin.library_model.enum_.HealthStatusType

/**
 * Sets up the health list. Rows are bound by RecycleItemBinder. Choice rows toggle inside their own
 * child list, so only a tap on an EDIT row (weight or temperature) acts here: it opens the number
 * dialog for that row.
 */
class AddHealthActivityItemBinder(val activity: AddHealthActivity) : (MultiItemEntityRcvAdapterDSL<HealthBean>) -> Unit {

    override fun invoke(adapterDsl: MultiItemEntityRcvAdapterDSL<HealthBean>) {
        adapterDsl.apply {
            convert(RecycleItemBinder(this@AddHealthActivityItemBinder))
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as HealthBean
                if (item.itemType == HealthStatusType.EDIT.type) {
                    // The position is an index into the data list, as showEditDialog expects.
                    activity.mPosition = position
                    // The prompt and the third argument use typeName, with null as empty; the
                    // starting text is the first child's remake, or empty when the list is null or
                    // empty.
                    activity.showEditDialog(
                        "请输入${item.typeName ?: ""}",
                        item.list?.firstOrNull()?.remake ?: "",
                        item.typeName ?: ""
                    )
                }
            }
        }
    }
}
