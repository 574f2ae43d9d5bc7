/*
 * Every branch reads the tapped HabitBean from the adapter by its position. Screens are reached
 * through listener.fragment.mActivity, so the listener's fragment must be attached. The delete
 * dialog passes the item, its position and the adapter on to the right button's listener, which is
 * what lets the row be removed after the user confirms.
 */
package com.caldania.zhushou.ui.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R
import com.caldania.zhushou.ui.activity.HabitSettingActivity
import com.telrolin.common.factory.RouteFactory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.bean.HabitBean

/**
 * Child taps on a habit card. The delete icon asks first, and the right button deletes through
 * DelHabitDialogListener while the left one just closes the dialog. The play button opens the
 * habit's page, and the reminder time opens its plan for editing.
 */
class HabitItemChildClickListener(val listener: RecycleViewInitListener) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The cast assumes every row in this adapter is a HabitBean.
        val item = adapter.getItem(position) as HabitBean
        when (view.id) {
            R.id.iv_delete -> {
                // The confirm text quotes the habit name; a null name is printed as "null" by the
                // template.
                ReusableDialog.Builder(listener.fragment.mActivity)
                    .addView(R.layout.dialog_confirm)
                    .setText(R.id.tv_content, "确定删除“${item.name}”吗？")
                    .setOnClickListener(R.id.rightButton, DelHabitDialogListener(this, item, position, adapter))
                    .setOnClickListener(R.id.leftButton, DialogDismissListener)
                    .create().show()
            }
            // Shown for types 1, 2 and 4; all open item.url, as the home list's row tap does.
            R.id.qll_paly -> {
                RouteFactory.goWeb(item.url)
                // Only type 1 is logged as Go_Video. Every other type here, 2 and 4 included, is
                // logged as Go_Article.
                UMFactrory.onEvent(if (item.type == 1) "Go_Video" else "Go_Article", mapOf("Name" to "${item.name}"))
            }
            // The cycle extras come from the home ring, which this tab does not have.
            R.id.ll_edit -> {
                UMFactrory.onEvent("edit_time", mapOf("Name" to "${item.name}"))
                // Unlike the home add path, no Key_From_Home or Key_From_Home_Name extras are
                // added here.
                val intent = Intent(listener.fragment.mActivity, HabitSettingActivity::class.java)
                intent.putExtra(HabitSettingActivity.Key_Params, item)
                listener.fragment.mActivity.startActivity(intent)
            }
        }
    }
}
