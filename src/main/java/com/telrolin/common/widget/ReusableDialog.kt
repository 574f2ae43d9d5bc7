/*
 * A dialog whose content is any layout. The Builder creates the dialog at once, inflates the
 * layout in addView and edits views inside it by id. create then installs the layout as a
 * transparent window with no title. Listeners receive the dialog itself, so they can dismiss it or
 * read its other views.
 */
package com.telrolin.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * 通用弹窗：内容为任意布局，按id设置文字、显示、颜色和点击事件。
 * Clicks do not dismiss the dialog by themselves; the listener decides.
 */
class ReusableDialog(context: Context) : Dialog(context) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda. The second setOnClickListener also
     * accepts a lambda that ignores the dialog.
     */
    fun interface OnDialogClickListener {
        fun onClick(dialog: ReusableDialog, view: View)
    }

    class Builder(private val context: Context) {
        /**
         * Created along with the builder, so click listeners can capture it before create. Calling
         * create more than once returns this same dialog.
         */
        private val dialog = ReusableDialog(context)
        private var contentView: View? = null

        /**
         * Must come before the id-based setters, which look the ids up in this layout.
         */
        fun addView(@LayoutRes layoutId: Int): Builder {
            // The layout is inflated without a parent, so the root's layout_width and
            // layout_height are not applied.
            contentView = LayoutInflater.from(context).inflate(layoutId, null)
            return this
        }

        fun setText(@IdRes id: Int, text: String): Builder {
            // Needs addView first. An id missing from the layout makes findViewById return null,
            // and this line then throws.
            contentView!!.findViewById<TextView>(id).text = text
            return this
        }

        fun setViewVisibility(@IdRes id: Int, visibility: Int): Builder {
            contentView!!.findViewById<View>(id).visibility = visibility
            return this
        }

        fun setTextColor(@IdRes id: Int, color: Int): Builder {
            contentView!!.findViewById<TextView>(id).setTextColor(color)
            return this
        }

        fun setOnClickListener(@IdRes id: Int, listener: OnDialogClickListener): Builder {
            contentView!!.findViewById<View>(id).setOnClickListener { listener.onClick(dialog, it) }
            return this
        }

        fun setOnClickListener(@IdRes id: Int, listener: (View) -> Unit): Builder =
            setOnClickListener(id, OnDialogClickListener { _, view -> listener(view) })

        fun create(): ReusableDialog {
            // requestWindowFeature must run before setContentView, which is why the layout is
            // attached only here.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(contentView!!)
            // A transparent window background lets the layout's own background and corners show.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
    }
}
