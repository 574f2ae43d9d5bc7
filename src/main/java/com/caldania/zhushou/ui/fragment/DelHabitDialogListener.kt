/*
 * Confirm handler for deleting one habit. It dismisses the dialog, then asks the fragment's view
 * model to delete the habit by its id as a string. It observes the result with DelHabitObserver on
 * the activity's lifecycle, passing itself so the observer can read item, pos and adapter.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.bean.HabitBean

class DelHabitDialogListener(val owner: HabitItemChildClickListener, val item: HabitBean, val pos: Int, val baseQuickAdapter: BaseQuickAdapter<*, *>) : ReusableDialog.OnDialogClickListener {

    override fun onClick(dialog: ReusableDialog, view: View) {
        dialog.dismiss()
        owner.listener.fragment.mViewModel.requestDelHabit(item.habitId.toString()).observe(owner.listener.fragment.mActivity, DelHabitObserver(this))

    }
}
