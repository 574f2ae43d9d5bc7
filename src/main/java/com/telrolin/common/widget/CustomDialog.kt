/*
 * A builder-style alert dialog. The Builder stores a title, a message and up to two buttons, and
 * create copies them into a new CustomDialog without showing it. Each create makes a fresh dialog
 * from the same stored values.
 */
package com.telrolin.common.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * 提示弹窗：标题、内容和两个按钮
 */
class CustomDialog(context: Context) : AlertDialog(context) {

    /**
     * Setters return the builder so calls can be chained. Each setter can be called again, and the
     * last value wins.
     */
    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var positiveText: String? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: String? = null
        private var negativeListener: DialogInterface.OnClickListener? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            positiveText = text
            positiveListener = listener
            return this
        }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            negativeText = text
            negativeListener = listener
            return this
        }

        /**
         * A button is added only when its text was set. The listeners dismiss the dialog
         * themselves.
         */
        fun create(): CustomDialog {
            val dialog = CustomDialog(context)
            // A title or message that was never set is passed as null.
            dialog.setTitle(title)
            dialog.setMessage(message)
            // Text and listener are always set together, so a button that is added always has the
            // listener given with its text.
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener)
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener)
            }
            return dialog
        }
    }
}
