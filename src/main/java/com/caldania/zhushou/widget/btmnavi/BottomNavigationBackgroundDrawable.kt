/*
 * Draws one navigation item's background: a band and a thin line at y = humpHeight. When the item
 * is checked and both hump sizes are positive, the line breaks in the middle and bulges upward as
 * a filled quadratic arc. The owner sets the public fields, and setChecked toggles the bulge and
 * repaints.
 */
package com.caldania.zhushou.widget.btmnavi

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable

class BottomNavigationBackgroundDrawable : Drawable() {

    /**
     * Stroke paint for the outline; setAlpha changes only this paint, not backgroundPaint.
     */
    private val paint = Paint()
    private val backgroundPaint = Paint()
    private var checked: Boolean = false
    var humpWidth: Float = 0F//凸出宽度
    var humpHeight: Float = 0F//凸出高度
    var strokeWidth: Float = 1F//线条宽度
    var color: Int = Color.BLACK//线条颜色
    var backgroundColor : Int = Color.WHITE

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        backgroundPaint.isAntiAlias = true
        backgroundPaint.isDither = true
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()

        //背景色背景
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL
        canvas.drawLine(0F, humpHeight, width.toFloat(), humpHeight, backgroundPaint)

        //线条背景
        paint.style = Paint.Style.STROKE
        paint.color = color
        paint.strokeWidth = strokeWidth
        // 绘制背景边框
        if (checked && humpWidth > 0 && humpHeight > 0) {
            // The line is split around a centred gap humpWidth wide; with width 200 and humpWidth
            // 80 it runs 0–60 and 140–200.
            canvas.drawLine(0F, humpHeight, (width - humpWidth) / 2f, humpHeight, paint)
            canvas.drawLine((width + humpWidth) / 2f, humpHeight, width.toFloat(), humpHeight, paint)
            // 绘制边框的弧线
            val path = Path()
            path.moveTo((width - humpWidth) / 2f, humpHeight)
            // The curve's peak, at t = 0.5, lands at y = strokeWidth / 2; with humpHeight 20 and
            // strokeWidth 2 the control y is -18 and the peak is y = 1, keeping the stroke inside
            // the bounds.
            path.quadTo(
                    width / 2.0f, paint.strokeWidth - humpHeight,
                    (width + humpWidth) / 2f, humpHeight)
            // Filling first keeps the stroked arc visible on top.
            canvas.drawPath(path, backgroundPaint)
            canvas.drawPath(path, paint)
        } else {
            canvas.drawLine(0F, humpHeight, width.toFloat(), humpHeight, paint)
        }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return 0
    }
}
