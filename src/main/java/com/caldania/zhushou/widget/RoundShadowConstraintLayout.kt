/*
 * Draws a rounded, shadowed background card behind a ConstraintLayout's children. Callers set the
 * public shadow and color fields and must call init before the first draw, since init creates the
 * paths and paints that roundShadowDraw dereferences with !!. On each dispatchDraw,
 * roundShadowDraw fills a rounded shadow shape with a shadow layer, then fills the background
 * shape over it, and only then are the children drawn. Corner radii are scaled by display density,
 * while shadowRadius and the offsets are used as raw pixels.
 */
package com.caldania.zhushou.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

class RoundShadowConstraintLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** 阴影 */
    var shadowColor: Int = 0
    /**
     * Blur radius for setShadowLayer, and also the inset applied to both rectangles on every side.
     */
    var shadowRadius: Float = 0.0f
    /**
     * A fraction from 0 to 1 scaled to the paint's 0..255 alpha, so 0.5 gives 127. It is set after
     * color, so it replaces the color's own alpha.
     */
    var shadowAlpha: Float = 0.0f
    var bgdColor: Int = 0
    /**
     * Shift passed to setShadowLayer. Its magnitude also shrinks the shadow rect on both sides of
     * that axis.
     */
    var offsetX: Float = 0.0f
    var offsetY: Float = 0.0f
    /** 边角圆角 */
    private var radiusArray = FloatArray(8, { _ -> 0.0f })

    private var shadowRect: RectF? = null
    private var shadowPaint: Paint? = null
    private var shadowPath: Path? = null
    private var backgroundRect: RectF? = null
    private var backgroundPaint: Paint? = null
    private var backgroundPath: Path? = null

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing before super puts the shadow and background beneath the children.
        roundShadowDraw(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Radii are in dp. Each call replaces the paths and paints.
     */
    fun init(
        topLeftRadius: Float = 0.0f,
        topRightRadius: Float = 0.0f,
        bottomLeftRadius: Float = 0.0f,
        bottomRightRadius: Float = 0.0f ) {

        val metrics = context.resources.displayMetrics;
        val density = metrics.density;

        // Each corner gets equal x and y radii, so the corners are circular arcs. The array runs
        // clockwise, as addRoundRect reads it: top-left, top-right, bottom-right, bottom-left.
        radiusArray[0] = density*topLeftRadius
        radiusArray[1] = radiusArray[0]
        radiusArray[2] = density*topRightRadius
        radiusArray[3] = radiusArray[2]
        radiusArray[4] = density*bottomRightRadius
        radiusArray[5] = radiusArray[4]
        radiusArray[6] = density*bottomLeftRadius
        radiusArray[7] = radiusArray[6]

        shadowRect = RectF()
        shadowPath = Path()
        shadowPaint = Paint()
        backgroundRect = RectF()
        backgroundPath = Path()
        backgroundPaint = Paint()
    }

    private fun roundShadowDraw(canvas: Canvas) {
        shadowRect!!.set(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        // Both branches of each check shrink by the offset's magnitude on both sides, whatever its
        // sign. For example, width 200, shadowRadius 10 and offsetX -6 give left 16 and right 184.
        if (offsetY > 0) {
            shadowRect!!.top += offsetY
            shadowRect!!.bottom -= offsetY
        } else if (offsetY < 0) {
            shadowRect!!.top += abs(offsetY)
            shadowRect!!.bottom -= abs(offsetY)
        }
        if (offsetX > 0) {
            shadowRect!!.left += offsetX
            shadowRect!!.right -= offsetX
        } else if (offsetX < 0) {
            shadowRect!!.left += abs(offsetX)
            shadowRect!!.right -= abs(offsetX)
        }

        shadowPaint!!.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = shadowColor
            alpha = (shadowAlpha * 255).toInt()
            // In the layout preview the shadow layer is skipped, so only the flat fill shows.
            if (!isInEditMode) {
                setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor)
            }
        }
        shadowPath!!.run {
            reset()
            addRoundRect(shadowRect!!, radiusArray, Path.Direction.CW)
        }
        canvas.drawPath(shadowPath!!, shadowPaint!!)

        // The background uses only the shadowRadius inset, so it is wider and taller than the
        // shadow shape by the offsets and is drawn over it.
        backgroundRect!!.set(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        backgroundPaint!!.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = bgdColor
        }
        backgroundPath!!.run {
            reset()
            addRoundRect(backgroundRect!!, radiusArray, Path.Direction.CW)
        }
        canvas.drawPath(backgroundPath!!, backgroundPaint!!)

    }
}
