/*
 * Builds a personal-information consent dialog with a title, two configurable buttons, a body line
 * that mixes gray text with two tappable agreement links, and a fixed paragraph about collected
 * data and permissions. PolicyDialog adds nothing to Dialog except its two constructors, and all
 * the work happens in its Builder. Callers first record button labels and listeners through the
 * setters, which only store values. They then call create(), which inflates the layout, wires the
 * buttons from that stored state and assembles the text. create() returns the dialog without
 * showing it, and the button callbacks do not dismiss it on their own.
 */
package com.caldania.zhushou.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.R
import com.telrolin.common.config.ApiConfig
import com.telrolin.common.factory.RouteFactory
import com.telrolin.common.util.OnClickUtils
import com.telrolin.common.util.addSpans

class PolicyDialog : Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    class Builder(private val context: Context) {

        // A null label tells create() to hide the matching button, so a side that never had a
        // setter called is made invisible but still takes up its space in the layout.
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        fun setPositiveButton(
            positiveButtonText: Int,
            listener: DialogInterface.OnClickListener
        ): Builder {
            // Resolves the label from a string resource; the overloads that take a String store it
            // exactly as given.
            this.positiveButtonText = this.context.getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            positiveButtonText: String,
            listener: DialogInterface.OnClickListener
        ): Builder {
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: Int,
            listener: DialogInterface.OnClickListener
        ): Builder {
            this.negativeButtonText = this.context.getText(negativeButtonText) as String
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: String,
            listener: DialogInterface.OnClickListener
        ): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeButtonClickListener = listener
            return this
        }

        fun create(): PolicyDialog {
            val inflater =
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // instantiate the dialog with the custom Theme
            val dialog = PolicyDialog(this.context, R.style.MyDialog)
            // Color value 0 is fully transparent, so only the inflated layout's own background
            // shows.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

            // A throwaway LinearLayout parent lets the root's layout params be resolved, while
            // attachToRoot false keeps the view detached so it can be passed to setContentView.
            val layout = inflater.inflate(
                R.layout.dialog_permission_confirm,
                LinearLayout(this.context), false
            )
            dialog.setContentView(layout)

            // set the dialog title
            (layout.findViewById(R.id.tv_title) as TextView?)!!.text = "个人信息保护指引"
            (layout.findViewById(R.id.tv_title) as TextView?)!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.base_text_color_black_1e1e
                )
            )
            // set the confirm button
            if (positiveButtonText != null) {
                (layout.findViewById(R.id.rightButton) as Button).text = positiveButtonText
                // With a label but no listener, the button shows its text but does nothing when
                // tapped; with a listener, a tap reports BUTTON_POSITIVE, and dismissing is left
                // to that listener.
                if (positiveButtonClickListener != null) {
                    (layout.findViewById(R.id.rightButton) as Button).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            Tracker.onClick(v)
                            positiveButtonClickListener!!.onClick(
                                dialog,
                                DialogInterface.BUTTON_POSITIVE
                            )
                        }
                    })
                }
            } else {
                // if no confirm button just set the visibility to INVISIBLE
                layout.findViewById<View>(R.id.rightButton).visibility =
                    View.INVISIBLE
            }

            // set the cancel button
            if (negativeButtonText != null) {
                (layout.findViewById(R.id.leftButton) as TextView).text = negativeButtonText
                // Same rule as the confirm button, reporting BUTTON_NEGATIVE from leftButton.
                if (negativeButtonClickListener != null) {
                    (layout.findViewById(R.id.leftButton) as TextView).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            Tracker.onClick(v)
                            negativeButtonClickListener!!.onClick(
                                dialog,
                                DialogInterface.BUTTON_NEGATIVE
                            )
                        }
                    })
                }
            } else {
                // if no cancel button just set the visibility to INVISIBLE
                layout.findViewById<View>(R.id.leftButton).visibility =
                    View.INVISIBLE
            }
            // tv_content is assembled from gray pieces appended in the order written, with an
            // addSpans call for each agreement link placed between them.
            val tvContent = layout.findViewById<TextView>(R.id.tv_content)
            tvContent.setClickable(true)
            tvContent.setTextSize(13f)
            var grayColorSpan: ForegroundColorSpan
            var spannableString: SpannableString
            // Each gray piece gets its own ForegroundColorSpan: once appended, the TextView keeps
            // its text in one editable buffer where a single span object can cover only one range,
            // so sharing one instance would color only the last piece.
            spannableString = SpannableString("请充分阅读并理解\n")
            grayColorSpan =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.base_text_color_gray_5656
                    )
                )
            // For this 9-character string, newline included, the span covers indices 0 to 9; the
            // inclusive start and exclusive end are set before appending.
            spannableString.setSpan(
                grayColorSpan,
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvContent.append(spannableString)
            // The link label is the resource string wrapped in the marks 《 and 》, colored with
            // themeColor; the callback ignores its index because only one label is passed.
            addSpans(
                tvContent,
                mutableListOf("《" + context.getString(R.string.policydialog_user) + "》"),
                mutableListOf(R.color.themeColor),
                true
            ) { _: Int ->
                if (OnClickUtils.isOnDoubleClick()) {
                    // When OnClickUtils.isOnDoubleClick() returns true the tap is dropped before
                    // any navigation; otherwise RouteFactory.goWeb is given the HTML_XIEYI_USER
                    // address from ApiConfig and the same resource string.
                    return@addSpans
                }
                RouteFactory.goWeb(
                    ApiConfig.getInstance().HTML_XIEYI_USER,
                    context.getString(R.string.policydialog_user).toString()
                )
            }

            spannableString =
                SpannableString("和")
            grayColorSpan =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.base_text_color_gray_5656
                    )
                )
            spannableString.setSpan(
                grayColorSpan,
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvContent.append(spannableString)

            // Same pattern as the first link, but uses the policydialog_private string and the
            // HTML_XIEYI_PRIVATE address.
            addSpans(
                tvContent,
                mutableListOf("《" + context.getString(R.string.policydialog_private) + "》"),
                mutableListOf(R.color.themeColor),
                true
            ) { _: Int ->
                if (OnClickUtils.isOnDoubleClick()) {
                    return@addSpans
                }
                RouteFactory.goWeb(
                    ApiConfig.getInstance().HTML_XIEYI_PRIVATE,
                    context.getString(R.string.policydialog_private).toString()
                )
            }

            spannableString =
                SpannableString("，点击“同意”按钮代表你已同意前述协议及以下约定。")
            grayColorSpan =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.base_text_color_gray_5656
                    )
                )
            spannableString.setSpan(
                grayColorSpan,
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvContent.append(spannableString)
            // tv_content2 holds plain text with embedded newlines; unlike tv_content it carries no
            // spans and no click handling.
            val tvContent2 = layout.findViewById<TextView>(R.id.tv_content2)
            tvContent2.setText("为了向您提供更准确的经期管理、习惯提醒等服务，我们需要收集您的设备信息、经期日期等个人信息。此外，在首次安装时我们会询问您是否授权以下相关权限：\n1、设备权限：关联记录历史经期信息\n2、通知权限：提供习惯提醒服务\n上述权限及相册权限均不会默认或者强制开启收集信息。\n您可以在设备的设置功能中选择打开或关闭部分或全部权限，从而允许或拒绝我们收集与使用相应的个人信息。")
            dialog.setContentView(layout)
            // The dialog is returned without being shown, so the caller decides when to call
            // show().
            return dialog
        }
    }
}
