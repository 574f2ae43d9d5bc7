/*
 * Stateless dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.telrolin.common.widget.ReusableDialog

object DialogDismissListener : ReusableDialog.OnDialogClickListener {

    override fun onClick(dialog: ReusableDialog, view: View) {
        dialog.dismiss()
    }

}
