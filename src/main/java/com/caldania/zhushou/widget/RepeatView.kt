package com.caldania.zhushou.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class RepeatView : View {

    private var bitmap: Bitmap? = null
    private var padding = 0
    private var count = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Measuring reads the bitmap without a null check, so call this before the first layout unless
     * the width spec is EXACTLY.
     */
    fun setBitmap(bitmap: Bitmap, count: Int = 1, padding: Int = 5) {
        this.bitmap = bitmap
        // A count above 1000 is stored as 0, so nothing is drawn.
        this.count = if(count > 1000) 0 else count
        this.padding = padding
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        //宽度
        val w: Int = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                // This is one row: 3 bitmaps 40 px wide with padding 5 give 40*3 + 5*2 = 130,
                // plus the view's own left and right padding.
                bitmap!!.width*count + (padding*(count-1)) + paddingLeft + paddingRight
            }
            MeasureSpec.AT_MOST -> {
                // One row as above, but no wider than the limit; past it the bitmaps wrap.
                minOf(bitmap!!.width*count + (padding*(count-1)) + paddingLeft + paddingRight, MeasureSpec.getSize(widthMeasureSpec))
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
            else -> 0
        }

        //高度
        val h: Int = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                specHeight(w)
            }
            MeasureSpec.AT_MOST -> {
                specHeight(w)
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            else -> 0
        }

        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas?) {
        if(bitmap != null) {

            // lineSum is the number of rows needed at the current width, and lineCount is the
            // number of bitmaps per row.
            val lineSum = lineSum((width-paddingLeft-paddingRight), (bitmap!!.width+padding)*count)
            val lineCount = lineCount(width-paddingLeft-paddingRight)

            for(r in 0 until lineSum) {
                for (c in 0 until lineCount) {

                    // Drawing stops after the count-th bitmap, so the last row may be partial.
                    if(r*lineCount + c == count)
                        return

                    val l = (bitmap!!.width + padding) * c + paddingLeft
                    val t = (bitmap!!.height + padding) * r + paddingTop

                    canvas?.drawBitmap(bitmap!!, l.toFloat(), t.toFloat(), null)
                }
            }
        }
    }

    private fun specHeight(w: Int): Int {
        return if (bitmap != null) {
            // 2 rows of 40 px bitmaps with padding 5 give 2*45 - 5 = 85, plus the top and bottom
            // padding.
            val lineSum = lineSum((w-paddingLeft-paddingRight), (bitmap!!.width+padding)*count)
            (lineSum * (bitmap!!.height+padding)) - padding + (paddingTop + paddingBottom)
        }else {
            0
        }
    }

    /**
     * The bitmaps (currentW / cell of them) over lineCount(w) a row, rounded up and at least 1.
     * For example, w=100 and currentW=135 (3 cells of 45) fit 2 a row, so 2 rows; w=130 fits all
     * 3 in 1 row. A zero width yields 1 row.
     */
    private fun lineSum(w: Int, currentW: Int): Int {
        return  if (bitmap != null) {
            if(w != 0) {
                val c = lineCount(w).coerceAtLeast(1)
                ((currentW / (bitmap!!.width+padding) + c - 1) / c).coerceAtLeast(1)
            }else 1
        }else {
            0
        }
    }

    /**
     * Each cell but the last includes trailing padding, so (100+5)/45 fits 2 bitmaps and
     * (130+5)/45 fits 3. A zero width counts as 1.
     */
    private fun lineCount(w: Int): Int {
        return  if (bitmap != null) {
            if(w == 0) 1
            else (w + padding) / (bitmap!!.width + padding)
        }else {
            0
        }
    }

}
