/*
 * Configures an MPAndroidChart line chart in two steps: initChart sets up touch handling, axes,
 * legend and label formatting, and setChartData then fills or refreshes a single curve. initChart
 * should run before setChartData, because the x-axis formatter it installs turns each entry's x
 * value into a label from the given list. The object keeps no fields of its own; the only state is
 * the last touch position held inside the touch listener.
 */
package com.caldania.zhushou.util

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.caldania.zhushou.R
import com.caldania.zhushou.widget.HomeMarkerView

/**
 * 折线图相关
 */
object LineChart {

    /**
     * Fixed y-axis range: yMin and yMax become the axis bounds and span becomes the label step.
     */
    fun initChart(chart: com.github.mikephil.charting.charts.LineChart, yMin: Float, yMax: Float, span: Float, labels: List<String>?) {
        initChart(chart, yMin, yMax, span, labels, false)
    }

    /**
     * Lets the library derive the y range from the data; the zero arguments are ignored because
     * auto is true.
     */
    fun initChart(chart: com.github.mikephil.charting.charts.LineChart, labels: List<String>?) {
        initChart(chart, 0f, 0f, 0f, labels, true)
    }

    private fun initChart(chart: com.github.mikephil.charting.charts.LineChart, yMin: Float, yMax: Float, span: Float, labels: List<String>?, auto: Boolean) {
        val mContext = chart.context

        chart.setNoDataText("没有数据")
        chart.setNoDataTextColor(ContextCompat.getColor(mContext, R.color.base_text_color_gray_a5a5))

        val description = Description()
        description.isEnabled = false
        chart.description = description

        //底部额外留白
        chart.setExtraBottomOffset(20f)
        //启用触摸事件
        chart.setTouchEnabled(true)
        //设置是否可以拖拽图表
        chart.setDragEnabled(true)
        //图表的缩放都不可
        chart.setScaleEnabled(false)
        //x,y轴不可同时缩放
        chart.setPinchZoom(false)
        //禁止双击放大
        chart.setDoubleTapToZoomEnabled(false)
        //x轴不可缩放
        chart.setScaleXEnabled(false)
        //绘制图表背景
        chart.setDrawGridBackground(true)
        //设置背景颜色
        chart.setGridBackgroundColor(Color.WHITE)
        // Last touch position, kept across events by the listener below so each move can be
        // compared with the previous one.
        var oldX = 0f
        var oldY = 0f
        // A move with more vertical than horizontal travel calls enableScroll so the parent can
        // scroll the page, and otherwise disableScroll stops the parent from taking a horizontal
        // drag; for example a move of dx=3, dy=12 lets the parent scroll. Returning false leaves
        // the event to the chart's own touch handling.
        chart.setOnTouchListener { _, event ->
            if (Math.abs(event.x - oldX) < Math.abs(event.y - oldY)) {
                //打开滚动
                chart.enableScroll()
            } else {
                //关闭滚动
                chart.disableScroll()
            }
            oldX = event.x
            oldY = event.y
            false
        }

        val xAxis = chart.xAxis
        //启用X轴
        xAxis.isEnabled = true
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(true)
        xAxis.axisLineColor = ContextCompat.getColor(mContext, R.color.base_window_bg_f2f2)
        xAxis.setDrawGridLines(false)
        xAxis.textColor = ContextCompat.getColor(mContext, R.color.base_text_color_gray_a5a5)
        xAxis.textSize = 9f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        //X轴值显示自定义内容
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
                var text = ""
                try {
                    // Entry x values are used as list indexes: with labels, 2.0 shows labels[2];
                    // without labels, 3.7 shows "3".
                    text = if (labels != null) labels[value.toInt()] else value.toInt().toString()
                } catch (e: Exception) {
                    //下标越界等情况显示空字符串
                }
                return text
            }
        }
        // One-unit steps keep x labels on whole numbers, so each label lines up with exactly one
        // list index.
        xAxis.granularity = 1f
        xAxis.yOffset = 10f
        xAxis.xOffset = 10f

        val axisLeft = chart.axisLeft
        //启用左边Y轴
        axisLeft.isEnabled = true
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawAxisLine(true)
        axisLeft.setDrawGridLines(false)
        //不绘制0线
        axisLeft.setDrawZeroLine(false)
        //设置0线颜色
        axisLeft.zeroLineColor = ContextCompat.getColor(mContext, R.color.base_window_bg_f2f2)
        //开启虚线
        axisLeft.enableGridDashedLine(10f, 10f, 0f)
        //Y轴竖线颜色
        axisLeft.axisLineColor = ContextCompat.getColor(mContext, R.color.base_window_bg_f2f2)
        axisLeft.textColor = ContextCompat.getColor(mContext, R.color.base_text_color_gray_a5a5)
        axisLeft.textSize = 9f
        //设置固定最小最大值
        if (!auto) {
            // Only applied by the fixed-range overload; otherwise the axis bounds follow the data.
            axisLeft.axisMinimum = yMin
            axisLeft.axisMaximum = yMax
            axisLeft.granularity = span
        }
        // Asks for about six labels; false lets the library choose round steps instead of forcing
        // exactly six.
        axisLeft.setLabelCount(6, false)

        // 右侧Y轴
        val axisRight = chart.axisRight
        // 禁用右边Y轴
        axisRight.isEnabled = false

        val legend = chart.legend
        // 禁用图例
        legend.isEnabled = false

        chart.invalidate()
    }

    fun setChartData(
        chart: com.github.mikephil.charting.charts.LineChart,
        values: List<Entry>,
        lineColor: Int,
        fullDrawable: Int, backgroundDrawable: Int
    ) {
        val mContext = chart.context

        // A new marker replaces the previous one on every call, including calls that only update
        // the data.
        val mv = HomeMarkerView(mContext, R.layout.chart_marker_view, lineColor, backgroundDrawable)
        mv.setChartView(chart) // For bounds control
        chart.marker = mv

        val dataSet: LineDataSet

        // Update path: if a data set already exists, only its values are swapped and the chart
        // re-measured. Styling, fill and zoom from the first call stay as they were, so a new
        // lineColor reaches only the marker and a new fullDrawable is not applied.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            dataSet = chart.data.getDataSetByIndex(0) as LineDataSet
            dataSet.values = values
            // Data min/max are recomputed first, then the chart recalculates its axes from them.
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
            return
        }

        dataSet = LineDataSet(values, "")

        //设置线条颜色
        dataSet.color = lineColor
        //设置曲线样式为曲线
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        //设置线条的宽度
        dataSet.lineWidth = 2f
        //设置曲线点的颜色
        dataSet.setCircleColor(lineColor)
        dataSet.circleRadius = 4f
        //是否绘制点
        dataSet.setDrawCircles(true)
        //是否在点下面绘制值
        dataSet.setDrawValues(false)
        //启用/禁用此数据集的高亮显示。如果启用此项，然后是高亮显示选择触摸活动中数据值交叉检测（必须启用才能实现）
        dataSet.isHighlightEnabled = true
        //设置高亮线条颜色
        dataSet.highLightColor = Color.TRANSPARENT
        //设置绘制渐变区域
        dataSet.setDrawFilled(true)
        //设置渐变区域填充颜色
        dataSet.fillDrawable = ContextCompat.getDrawable(chart.context, fullDrawable)

        val sets = ArrayList<ILineDataSet>()
        sets.add(dataSet)
        //设置图表数据
        chart.data = LineData(sets)

        //按数据个数横向缩放，每屏约显示5个点
        chart.zoom(values.size / 5f, 1f, 0f, 0f)

        chart.invalidate()
    }

}
