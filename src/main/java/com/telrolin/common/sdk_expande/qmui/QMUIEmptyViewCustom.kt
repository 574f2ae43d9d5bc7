/*
 * Builds a vertical, centred empty-state view in code from an icon, a message and a retry link.
 * init adds all three hidden. Each show call picks the icon and default text from the page type
 * and then makes the whole view visible. The shorter show overloads only fill in defaults and pass
 * on to the three-argument one, so every state change happens there.
 */
package com.telrolin.common.sdk_expande.qmui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.R
import com.zalravia.library_model.bean.EmptyPageBean

/**
 * 空态页：按EmptyPageBean的页面类型显示图标、文字和重试按钮。
 * Nothing is drawn until one of the show methods is called. Hiding is done by the caller through
 * visibility, which isShowing reports.
 */
class QMUIEmptyViewCustom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * init adds these children in this order, which sets the top-to-bottom order of icon, text and
     * retry link.
     */
    private val mIconView = ImageView(context)
    private val mTextView = TextView(context)
    private val mRetryView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        mTextView.setTextColor(Color.parseColor("#959CA5"))
        mTextView.textSize = 14f
        mTextView.gravity = Gravity.CENTER
        mRetryView.text = "重新加载"
        mRetryView.textSize = 14f
        mRetryView.setTextColor(ContextCompat.getColor(context, R.color.themeColor))
        // 12 dp of padding on every side gives the retry link a touch area larger than its text.
        val padding = QMUIDisplayHelper.dp2px(context, 12)
        mRetryView.setPadding(padding, padding, padding, padding)
        addView(mIconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(mTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(mRetryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The children start GONE, so they take no space until show runs. The view's own
        // visibility is left to the layout.
        mIconView.visibility = View.GONE
        mTextView.visibility = View.GONE
        mRetryView.visibility = View.GONE
    }

    /**
     * 是否正在显示
     */
    val isShowing: Boolean
        get() = visibility == View.VISIBLE

    /**
     * 网络异常页，无重试按钮
     */
    fun show() {
        show(EmptyPageBean.EMPTY_TYPE_NET_ERROR)
    }

    /**
     * 该类型的默认文字，无重试按钮
     */
    fun show(pageType: Int) {
        show(pageType, "", null)
    }

    /**
     * An empty desc falls back to the page type's own text. The retry button shows only with a
     * listener.
     */
    fun show(pageType: Int, desc: String, retry: View.OnClickListener?) {
        // Any page type other than no-data and data-error, including the net-error type and
        // unknown values, gets the alert icon.
        mIconView.setImageResource(
            when (pageType) {
                EmptyPageBean.EMPTY_TYPE_NO_DATA -> android.R.drawable.ic_menu_info_details
                EmptyPageBean.EMPTY_TYPE_DATA_ERROR -> android.R.drawable.ic_menu_close_clear_cancel
                else -> android.R.drawable.ic_dialog_alert
            }
        )
        mIconView.visibility = View.VISIBLE
        // Example: show(EMPTY_TYPE_NO_DATA, "", null) shows 暂无数据 with no retry link, while any
        // non-empty desc wins whatever the type.
        mTextView.text = if (desc.isNotEmpty()) desc else when (pageType) {
            EmptyPageBean.EMPTY_TYPE_NO_DATA -> "暂无数据"
            EmptyPageBean.EMPTY_TYPE_DATA_ERROR -> "数据加载失败"
            else -> "网络异常，请检查网络"
        }
        mTextView.visibility = View.VISIBLE
        // The listener is replaced on every call, so a null retry also drops one left from an
        // earlier show.
        mRetryView.setOnClickListener(retry)
        mRetryView.visibility = if (retry != null) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }
}
