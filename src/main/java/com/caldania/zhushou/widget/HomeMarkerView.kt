/*
 * Chart marker that shows the highlighted entry's y value in a text view. The text colour and
 * background come from the constructor. getOffset places the marker centred above the point.
 */
package com.caldania.zhushou.widget

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.caldania.zhushou.R
import com.caldania.zhushou.util.CommonUtils
import java.text.DecimalFormat

class HomeMarkerView(
    context: Context, layout: Int, textColor: Int, background: Int
) :
    MarkerView(context, layout) {

    private val tvMark by lazy {
        findViewById<TextView>(R.id.tv_marker)
    }

    init {
        tvMark.setTextColor(textColor)
        tvMark.setBackgroundResource(background)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
        try {
            if (e == null) {
                tvMark?.text = (0).toString()
            } else {
                // The pattern ##0.0 always gives one decimal and at least one integer digit, so
                // 3.456 becomes 3.5 and 0.04 becomes 0.0.
                tvMark?.text = DecimalFormat("##0.0").format(e.y)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Moves the marker left by half its width and up by its full height plus 7.5 dp, so its
        // bottom centre sits just above the point.
        return MPPointF(
            (-width / 2f),
            (-height / 1f) - CommonUtils.dip2px(context, 7.5f)
        )
    }
}
