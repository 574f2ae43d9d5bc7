/*
 * An image view that reports its checked flag as the state_checked drawable state, so state-list
 * drawables and tints can switch with selection. Setting checked to a new value refreshes the
 * drawable state; setting the same value returns early.
 */
package com.caldania.zhushou.widget.btmnavi

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class BottomNavigationImageView : AppCompatImageView {
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    var checked = false
        set(value) {
            if (value == field) {
                return
            }
            field = value
            requestLayout()
            refreshDrawableState()

        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room for the checked state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    private fun isChecked(): Boolean {
        return checked
    }

}
