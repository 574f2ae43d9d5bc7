/*
 * Draws a progress bar with up to two text labels on top of it, both vertically centred.
 * progressText is right-aligned just before the filled end, and the max value with 天 appended is
 * right-aligned at the bar's right edge. Each label keeps padding pixels from its anchor. Which
 * labels appear depends on whether progress is at zero, at max or in between.
 */
package com.caldania.zhushou.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ProgressBar
import com.caldania.zhushou.util.CommonUtils

class AnalyseProgressBar : ProgressBar {

    val padding = 20
    private val progressPaint by lazy {
        Paint().apply {
            color = Color.WHITE
            textSize = CommonUtils.dip2px(context, 12f)
        }
    }

    private val maxPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#A5A5A5")
            textSize = CommonUtils.dip2px(context, 12f)
        }
    }
    var progressText: String = ""

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attr: AttributeSet) : super(context, attr)
    constructor(context: Context?, attr: AttributeSet, style: Int) : super(context, attr, style)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = Rect()
        val maxText = "${max}天"
        progressPaint.getTextBounds(progressText, 0, progressText.length, rect)
        // Integer arithmetic gives the label's left x. For example, with width 300, progress 50,
        // max 100 and text bounds ending at 40, the result is 300*50/100 - 40 - 20 = 90.
        val progressRight = width * progress / max - rect.right - padding
        maxPaint.getTextBounds(maxText, 0, maxText.length, rect)
        val maxRight = width - rect.right - padding
        // rect now holds the max text's bounds, so both labels share one baseline. It centres that
        // text vertically: half the height minus the bounds' centre, which is negative because
        // glyphs rise above the baseline.
        val baseLine = height / 2 - rect.centerY()
        // At max only the progress label is drawn, at 0 only the max label, and otherwise both.
        when (progress) {
            max -> {
                canvas.drawText(
                    progressText,
                    progressRight.toFloat(),
                    baseLine.toFloat(),
                    progressPaint
                )
            }
            0 -> {
                canvas.drawText(maxText, maxRight.toFloat(), baseLine.toFloat(), maxPaint)
            }
            else -> {
                canvas.drawText(
                    progressText,
                    progressRight.toFloat(),
                    baseLine.toFloat(),
                    progressPaint
                )
                canvas.drawText(maxText, maxRight.toFloat(), baseLine.toFloat(), maxPaint)
            }
        }
    }
}
