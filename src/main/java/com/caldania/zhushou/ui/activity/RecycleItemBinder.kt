/*
 * Binds one HealthBean row for a quick adapter, as a function object taking the holder and the
 * item. Icon and title are set for every row. EDIT rows show the first list entry's value, colour
 * and unit on the right. SINGLE_CHOOSE and MORE_CHOOSE rows get a horizontal nested list of child
 * entries whose isChecked flags are changed in place on tap. Rows of any other type get only the
 * icon and title.
 */
package com.caldania.zhushou.ui.activity

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R
import com.telrolin.common.base.adapter.setQuickAdapterDSL
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.library_model.bean.HealthBean
import com.telrolin.library_model.bean.HealthBeanItem
import com.telrolin.library_model.enum_.HealthStatusType

/**
 * The parent supplies the activity, used as the context for image loading and for the nested
 * layout manager.
 */
class RecycleItemBinder(private val parent: AddHealthActivityItemBinder) :
    (BaseViewHolder, HealthBean) -> Unit {
    override fun invoke(helper: BaseViewHolder, item: HealthBean) {

        ImageLoadFactory.display(parent.activity, item.icon, helper.getView(R.id.iv_item_icon))
        helper.setText(R.id.tv_item_title, item.typeName)

        if (item.itemType == HealthStatusType.EDIT.type) {
            // Only the first list entry is read. If remakeFlag is not true, the right-hand value
            // and unit are cleared, so a recycled row shows nothing of the item bound before.
            if ((item.list?.firstOrNull()?.remakeFlag == true)) {
                // Grey is set first. The else branch below turns it dark when a value exists.
                helper.setTextColor(R.id.tv_right_num, Color.parseColor("#ffd2d2d2"))
                helper.setTextColor(R.id.tv_right_cell, Color.parseColor("#ffd2d2d2"))
                // A missing or empty value shows "0.00" in grey.
                if (item.list?.firstOrNull()?.remake.isNullOrEmpty()) {
                    helper.setText(R.id.tv_right_num, "0.00")
                    helper.setTextColor(R.id.tv_right_num, Color.parseColor("#ffd2d2d2"))
                    helper.setTextColor(R.id.tv_right_cell, Color.parseColor("#ffd2d2d2"))

                } else {
                    helper.setTextColor(R.id.tv_right_num, Color.parseColor("#1E1E1E"))
                    helper.setTextColor(R.id.tv_right_cell, Color.parseColor("#1E1E1E"))
                    helper.setText(R.id.tv_right_num, item.list?.firstOrNull()?.remake.toString())
                }

                // Only the tizhongId and tiwenId entries have a unit. Others show none.
                when (item.list?.firstOrNull()?.physiologicalStateId) {
                    AddHealthActivity.tizhongId -> {
                        helper.setText(R.id.tv_right_cell, "Kg")
                    }
                    AddHealthActivity.tiwenId -> {
                        helper.setText(R.id.tv_right_cell, "°C")
                    }
                    else -> helper.setText(R.id.tv_right_cell, "")
                }
            } else {
                helper.setText(R.id.tv_right_num, "")
                helper.setText(R.id.tv_right_cell, "")
            }
        } else if (item.itemType == HealthStatusType.SINGLE_CHOOSE.type || item.itemType == HealthStatusType.MORE_CHOOSE.type) {
            val rcv_item = helper.getView<RecyclerView>(R.id.rcv_item)
            // Existing child views are removed, since this holder may have shown another row
            // before.
            rcv_item.removeAllViews()
            rcv_item.layoutManager =
                LinearLayoutManager(parent.activity, LinearLayoutManager.HORIZONTAL, false)

            rcv_item.setQuickAdapterDSL(
                R.layout.rcv_item_add_health_child,
                item.list!!
            ) {
                convert { helper, childItem ->
                    helper.setVisible(R.id.iv_child_checked, childItem.isChecked)
                    ImageLoadFactory.display(
                        parent.activity,
                        childItem.cover,
                        helper.getView(R.id.iv_child_icon)
                    )
                    helper.setText(R.id.tv_item_child_desc, childItem.name)
                }

                setOnItemClickListener { adapter, _, position ->
                    kotlin.run {
                        val childItem = adapter.getItem(position) as HealthBeanItem
                        // Single choice clears every child and then checks the tapped one, so
                        // tapping a checked child keeps it checked. Multiple choice toggles only
                        // the tapped child. For example, with the second of three children
                        // checked, a tap on the third leaves only the third checked in single
                        // mode, and both the second and third checked in multiple mode.
                        if (item.itemType == HealthStatusType.SINGLE_CHOOSE.type) {
                            adapter.data.forEach {
                                (it as HealthBeanItem).isChecked = false
                            }
                            childItem.isChecked = true
                        } else {
                            childItem.isChecked = !childItem.isChecked
                        }
                        // The whole list is redrawn because single choice can change several
                        // children at once.
                        adapter.notifyDataSetChanged()

                    }
                }

            }
        }
    }
}
