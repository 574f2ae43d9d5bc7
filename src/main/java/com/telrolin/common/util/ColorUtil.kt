/*
 * Derives related opaque colors from one color, either by moving its saturation and brightness in
 * HSV or by blending it toward white in RGB.
 */
package com.telrolin.common.util

import android.graphics.Color

object ColorUtil {

    /**
     * The input alpha is lost, since HSVToColor without an alpha returns an opaque color.
     */
    fun getDarkerColor(color:Int): Int {
        val hsv = FloatArray(3)

        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f
        hsv[2] = hsv[2] - 0.1f

        return Color.HSVToColor(hsv)
    }

    fun getBrighterColor(color:Int): Int {
        val hsv = FloatArray(3)

        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] - 0.3f
        hsv[2] = hsv[2] + 0.3f

        return Color.HSVToColor(hsv)
    }

    fun getGradient(color:Int):Int{
        val colorStart = color
        val startR = Color.red(colorStart)
        val startG = Color.green(colorStart)
        val startB = Color.blue(colorStart)

        val colorEnd = Color.parseColor("#ffffff")
        val endR = Color.red(colorEnd)
        val endG = Color.green(colorEnd)
        val endB = Color.blue(colorEnd)
        // Integer math moves each channel two thirds of the way to 255. A red of 100 gives 155/3 =
        // 51, then 102, so the result is 202.
        return Color.argb(255, startR + (endR - startR)/3*2, startG + (endG - startG)/3*2, startB + (endB - startB)/3*2)

    }



}
