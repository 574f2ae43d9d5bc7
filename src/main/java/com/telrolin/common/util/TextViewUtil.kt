/*
 * Appends each string in colorString to the view as its own SpannableString. The piece at index i
 * can take colors[i], a click span that reports i, an underline and, in addBoldSpans, bold. The
 * existing text is kept and never cleared. When clicks are on, the colour is painted by the
 * ClickableSpan rather than by a ForegroundColorSpan. LinkMovementMethod is then installed so that
 * taps reach the spans.
 */
package com.telrolin.common.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * 一个TextView的样式含有多处点击高亮，点击事件样式需要都一致可用这个方法
 */
fun TextView.addSpans(colorString: List<String>? , colors: List<Int>? = null,  clicksEnable: Boolean? = false, clicksActions: ((Int) -> Unit)? = { }) {
    // A null list appends nothing. The index passed to clicksActions is the position of the piece
    // in colorString, so for ["Agree ", "Terms"] a tap on "Terms" calls clicksActions(1).
    colorString?.forEachIndexed { index, color ->
        var string = SpannableString(color)
        // 这里是设置前景色
        if (null != colors) {
            // A passed null clicksEnable makes !! throw. When clicks are on, this span is skipped
            // because updateDrawState below applies the colour instead.
            if (!clicksEnable!!)
                // colors holds colour resource ids resolved via ContextCompat, and it must be at
                // least as long as colorString or colors[index] throws.
                string.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context, colors[index])), 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        }
        // 这里设置点击事件
        if (clicksEnable!!) {
            string.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clicksActions?.invoke(index)
                }

                // super sets the paint to the link colour and turns on underlining, so the lines
                // after it override both with colors[index] and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    if (null != colors) ds.color = ContextCompat.getColor(context, colors[index])
                    ds.isUnderlineText = false
                    ds.clearShadowLayer();
                }
            }, 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the TextView does not dispatch taps to
            // ClickableSpan.onClick.
            this.movementMethod = LinkMovementMethod.getInstance()
        }
        // Because this appends, calling the function twice on one view repeats the text unless the
        // caller clears it first.
        this.append(string)
    }
}

/**
 * TextView.addSpans called with the TextView as first argument.
 */
@JvmName("addSpansTo")
fun addSpans(tv: TextView, colorString: List<String>?, colors: List<Int>? = null, clicksEnable: Boolean? = false, clicksActions: ((Int) -> Unit)? = { }) =
    tv.addSpans(colorString, colors, clicksEnable, clicksActions)

/**
 * 一个CheckBox的样式含有多处点击高亮，点击事件样式需要都一致可用这个方法
 */
fun CheckBox.addSpans(colorString: List<String>? , colors: List<Int>? = null,  clicksEnable: Boolean? = false, showLine: Boolean? = false, clicksActions: ((Int) -> Unit)? = { }) {
    // Same flow as TextView.addSpans, with an optional underline that only applies to clickable
    // pieces.
    colorString?.forEachIndexed { index, color ->
        var string = SpannableString(color)
        // 这里是设置前景色
        if (null != colors) {
            if (!clicksEnable!!)
                string.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context, colors[index])), 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        }
        // 这里设置点击事件
        if (clicksEnable!!) {
            string.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clicksActions?.invoke(index)
                }

                // Overriding after super replaces the link colour and underline, so any visible
                // underline must come from the UnderlineSpan below.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    if (null != colors) ds.color = ContextCompat.getColor(context, colors[index])
                    ds.isUnderlineText = false
                    ds.clearShadowLayer();
                }
            }, 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Nested inside the clicksEnable branch, so showLine has no effect when clicks are
            // off.
            if (showLine!!) {
                //加下划线
                string.setSpan(UnderlineSpan(), 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            this.movementMethod = LinkMovementMethod.getInstance()
        }
        this.append(string)
    }
}


/**
 * 一个TextView的样式含有多处点击高亮，点击事件样式需要都一致可用这个方法
 */
fun TextView.addBoldSpans(colorString: List<String>? , colors: List<Int>? = null,  clicksEnable: Boolean? = false, showLine: Boolean? = false, clicksActions: ((Int) -> Unit)? = { }) {
    // Like addSpans, but the underline is independent of clicksEnable and every piece is bold.
    colorString?.forEachIndexed { index, color ->
        var string = SpannableString(color)
        // 这里是设置前景色
        if (null != colors) {
            if (!clicksEnable!!)
                string.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context, colors[index])), 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        }
        // 这里设置点击事件
        if (clicksEnable!!) {
            string.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clicksActions?.invoke(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    if (null != colors) ds.color = ContextCompat.getColor(context, colors[index])
                    ds.isUnderlineText = false
                    ds.clearShadowLayer();
                }
            }, 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            this.movementMethod = LinkMovementMethod.getInstance()
        }
        // A passed null showLine makes !! throw, even when clicks are off.
        if (showLine!!) {
            //加下划线
            string.setSpan(UnderlineSpan(), 0, color.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // 这里设置粗体,当然你也可以使用一个个TextAppearanceStyle
        string.setSpan(StyleSpan(Typeface.BOLD), 0, color.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Bold is set before appending, so each piece carries its own StyleSpan.
        this.append(string)
    }
}
