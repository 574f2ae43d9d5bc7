/*
 * A dismiss callback for the tip popup that does nothing. It is shared as one object, so no new
 * listener is created per popup.
 */
package com.caldania.zhushou.ui.fragment

import android.widget.PopupWindow

/**
 * One shared, stateless listener. Dismissing the tip triggers nothing.
 */
internal object ShowTipViewDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Nothing to do when the tip is dismissed.
    }
}
