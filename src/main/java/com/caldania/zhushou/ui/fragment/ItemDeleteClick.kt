package com.caldania.zhushou.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.bean.HabitBean

/**
 * Child taps on a habit card. Only the delete icon acts: it asks first, and the right button
 * deletes through DelHabitDialogListener while the left one just closes the dialog.
 */
class ItemDeleteClick(val listener: RecycleViewInitListener) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_delete -> {
                val item = adapter.getItem(position) as HabitBean
                ReusableDialog.Builder(listener.fragment.mActivity)
                    .addView(R.layout.dialog_confirm)
                    .setText(R.id.tv_content, "确定删除“${item.name}”吗？")
                    .setOnClickListener(R.id.rightButton, DelHabitDialogListener(this, item, position, adapter))
                    .setOnClickListener(R.id.leftButton, DialogDismissListener)
                    .create().show()
            }
        }
    }
}
