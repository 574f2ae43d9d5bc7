/*
 * Shows a restyled Material Snackbar on a given view, with an action button whose click is
 * forwarded to an ISnackBarClickEvent. Each call makes a new Snackbar. It sets the duration and
 * action, then restyles the action and message TextViews found by id inside the Snackbar's view,
 * adds a left icon, and shows it last so every change applies first.
 */
package com.telrolin.common.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.CommonApplication
import com.telrolin.common.R

object SnackBarUtil {
    /**
     * SnackBar 提示
     */
    fun showSnackBar(
        view: View,
        msg: String,
        isDismiss: Boolean,
        action: String?,
        iSnackBarClickEvent: ISnackBarClickEvent
    ) {
        // With isDismiss true the bar hides after LENGTH_LONG. With false it stays until it is
        // dismissed or replaced.
        val duration = if (isDismiss) Snackbar.LENGTH_LONG else Snackbar.LENGTH_INDEFINITE
        val snackbar = Snackbar.make(
            view,
            msg,
            duration
        ).setAction(action, object : View.OnClickListener {
            override fun onClick(v: View?) {
                iSnackBarClickEvent.clickEvent()
            }
        })
        snackbar.view.setBackgroundColor(Color.parseColor("#E9E9E9"))
        snackbar.setActionTextColor(Color.parseColor("#FF505A"))
        // The Snackbar view is cast to ViewGroup to reach its snackbar_action and snackbar_text
        // children by id.
        val vg = snackbar.view as ViewGroup
        val tvAction = vg.findViewById<View>(R.id.snackbar_action) as TextView
        // The action button gets a fixed 26 dp height and a minimum width of 68 dp, is centered,
        // and has 10 dp of right padding.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            QMUIDisplayHelper.dpToPx(26)
        )
        params.gravity = Gravity.CENTER
        tvAction.layoutParams = params
        tvAction.gravity = Gravity.CENTER
        tvAction.minWidth = QMUIDisplayHelper.dpToPx(68)
        tvAction.minHeight = QMUIDisplayHelper.dpToPx(26)
        tvAction.setPadding(0, 0, ViewUtils.dp(10f), 0)
        tvAction.setBackgroundResource(R.drawable.shape_rect_theme_radio_18)
        tvAction.textSize = 13f
        val tvText = vg.findViewById<View>(R.id.snackbar_text) as TextView
        tvText.textSize = 12f
        tvText.setTextColor(Color.parseColor("#262626"))
        // The message is limited to one line and cut with an ellipsis at the end.
        tvText.maxLines = 1
        tvText.ellipsize = TextUtils.TruncateAt.END
        val drawable: Drawable =
            ContextCompat.getDrawable(
                CommonApplication.commonAppContext,
                R.drawable.svg_snakebar_close
            )!!
        // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws only with bounds already set.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvText.setCompoundDrawables(drawable, null, null, null) //只放左边
        // This padding is in pixels, not dp.
        tvText.setCompoundDrawablePadding(20)
        snackbar.show()
    }

    /**
     * Implemented by callers to receive the action button click.
     */
    interface ISnackBarClickEvent {
        fun clickEvent()
    }
}
