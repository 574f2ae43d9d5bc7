/*
 * Shows a bottom-anchored input dialog whose commit button is enabled only while the typed text
 * parses as a number above zero. BottomEditDialog's init block installs its layout during
 * construction, so the nested Builder can look up the edit field, commit, close and title views
 * right after creating it. The Builder changes those views through chained setters, and show()
 * displays the dialog, raises the soft keyboard after a delay and hides it again on dismiss.
 * Commit taps hand the dialog and the current text to an OnCommitClickListener; the Builder never
 * dismisses on commit, so that is left to the listener.
 */
package com.caldania.zhushou.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.R
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog
import com.telrolin.common.util.AppUtil

class BottomEditDialog(context: Context) :
    QMUIBaseDialog(context, R.style.Dialog_Bottom) {
    /**
     * Stretches the window to fill the screen with its content pinned to the bottom and no dimming
     * behind it; the attributes are read, edited, then assigned back so the window applies the
     * change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = getWindow()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setBackgroundDrawableResource(R.drawable.shape_bg_dialog)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.gravity = Gravity.BOTTOM
        window?.attributes = params
    }

    class Builder(context: Context) {
        /**
         * Needed only so show() can reach the input method service; it is set in init and never
         * cleared, which is what keeps the later non-null assertion from failing.
         */
        private var context: Context? = null
        private var dialog: BottomEditDialog? = null
        private var editName: AppCompatEditText? = null
        private var tvCommit: TextView? = null
        private var ivClose: ImageView? = null
        private var tvTitle: TextView? = null

        init {
            this.context = context
            dialog = BottomEditDialog(context)
            // These lookups find the views because BottomEditDialog's own init block has already
            // called setContentView with the bottom_edit_dialog layout.
            editName = dialog?.findViewById<AppCompatEditText>(R.id.et_content)
            tvCommit = dialog?.findViewById<TextView>(R.id.tv_commit)
            ivClose = dialog?.findViewById(R.id.iv_close)
            tvTitle = dialog?.findViewById(R.id.tv_title)
            // Registering here makes the commit button track the text from the first keystroke;
            // calling addOnTextWatcherListener again adds a second watcher that computes the same
            // state.
            addOnTextWatcherListener()
            ivClose?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Tracker.onClick(v)
                    dialog?.dismiss()
                }
            })
        }

        /**
         * 设置hint提示
         */
        fun setHintText(text: String): Builder {
            if (!TextUtils.isEmpty(text)) {
                editName?.setHint(text)
            }
            // Starts the commit button disabled; the watcher turns it on with the next edit that
            // yields a positive number.
            tvCommit?.isEnabled = false
            return this
        }


        /**
         * 设置输入框文本
         */
        fun setContentText(text: String): Builder {
            if (!TextUtils.isEmpty(text)) {
                editName?.setText(text)
            }
            // setText above fires the watcher, which would enable commit for text such as "5";
            // this line disables it again, so prefilled content cannot be committed until the user
            // edits it.
            tvCommit?.isEnabled = false
            return this
        }

        /**
         * 输入类型
         */
        fun setInputType(type: Int): Builder {
            editName?.inputType = type
            return this
        }

        /**
         * 设置过滤
         */
        fun setInputFilter(type: Array<InputFilter>): Builder {
            // Replaces every filter already on the field instead of adding to them.
            editName?.filters = type
            return this
        }

        /**
         * 设置最大宽度（ems）
         */
        fun setInputMaxEms(ems: Int): Builder {
            editName?.maxEms = ems
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(text: String): Builder {
            if (!TextUtils.isEmpty(text)) {
                tvTitle?.text = text
            }
            return this
        }

        /**
         * 设置是否可以外部关闭
         */
        fun setDialogCancelable(cancelable: Boolean): Builder {
            // One flag controls both the back key and taps outside the window.
            dialog?.setCancelable(cancelable)
            dialog?.setCanceledOnTouchOutside(cancelable)
            return this
        }

        /**
         * 监听输入，内容为大于0的数字时才可提交
         */
        fun addOnTextWatcherListener(): Builder {
            editName?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Elvis binds tighter than the comparison, so this reads (parsed ?: 0.0) > 0:
                    // "12" gives 12.0 and enables commit, "0" or "-3" disables it, and a null
                    // parse counts as 0.0 and disables it.
                    tvCommit?.isEnabled = s != null && s.isNotEmpty() && AppUtil.parseDouble(s.toString()) ?: 0.0 > 0
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            return this
        }

        /**
         * 设置提交点击事件
         */
        fun setOnCommitClickListener(listener: OnCommitClickListener?): Builder {
            tvCommit?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Tracker.onClick(v)
                    // An empty field yields "" rather than null, so the listener always receives a
                    // string; a null listener makes the tap do nothing beyond tracking.
                    val name: String = editName?.text?.toString() ?: ""
                    listener?.onCommitClick(dialog, name)
                }
            })
            return this
        }

        fun show() {
            editName?.requestFocus()
            dialog?.show()

            //关闭弹窗时隐藏软键盘
            val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager //获取输入法管理器的实例
            // Set on every show() call, replacing any earlier dismiss listener, and hides the
            // keyboard through the edit field's window token.
            dialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    inputMethodManager.hideSoftInputFromWindow(editName?.windowToken, 0)
                }
            })
            // 300ms后弹出软键盘
            editName?.postDelayed(object : Runnable {
                override fun run() {
                    editName?.requestFocus()
                    inputMethodManager.showSoftInput(editName, 0)
                }

            }, 300)
        }

    }

    /**
     * 点击事件
     */
    interface OnCommitClickListener {
        /**
         * 点击提交
         */
        fun onCommitClick(dialog: BottomEditDialog?, name: String)
    }

    /**
     * Runs after the superclass constructor and before any Builder lookup, so the title bar is
     * dropped and the layout is installed by the time findViewById is called.
     */
    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(R.layout.bottom_edit_dialog)
    }
}
