/*
 * Drives the app as a user would, to check the record tab's analysis page and the history screen
 * built from three saved periods. Each test signs in a fresh user through AppDriver.mainWith,
 * opens the record tab and its second page, then polls the main looper until the server's numbers
 * reach the views. The export test follows the history screen's save into the app's external
 * files. The reset test empties the periods from the mine tab and expects zeros on both screens.
 * The widget test measures RepeatView and ListTextView on their own.
 */
package com.caldania.zhushou

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.caldania.zhushou.ui.activity.AnalyseHistoryActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.fragment.MainMineFragment
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.ui.fragment.RecordAnalyseFragment
import com.caldania.zhushou.widget.AnalyseProgressBar
import com.caldania.zhushou.widget.ListTextView
import com.caldania.zhushou.widget.RepeatView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

/**
 * Issue 13: the record tab's analysis (J23) and the period history (J24). Periods of 2, 7 and 5
 * days starting 29 days apart: the average period is 14/3, shown as 5, and the cycle 29 days.
 * Images are decoded natively, as a device decodes the exported one to put it in the gallery.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalysisTest {
    /**
     * Every period date and expected label is an offset back from this one value.
     */
    private val t = LocalDate.now()
    /**
     * Advances the paused main looper by simulated time, running delayed tasks that fall due; no
     * real time passes.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Periods that start 66, 37 and 8 days back, lasting 2, 7 and 5 days inclusive; the starts are
     * 29 days apart, which gives the two 29-day cycles asserted below.
     */
    private fun main() = AppDriver.mainWith(
        t.minusDays(66) to t.minusDays(65), t.minusDays(37) to t.minusDays(31), t.minusDays(8) to t.minusDays(4))

    private fun openAnalysis(main: MainActivity): RecordAnalyseFragment {
        // The bottom navigation's third child is the record tab.
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(2).performClick()
        idleFor(300) // the record tab builds its pages 200 ms later
        val record = main.supportFragmentManager.fragments.first { it is MainRecordFragment } as MainRecordFragment
        // Indicator tab 1 holds the analysis page, which becomes a child fragment of the record
        // fragment.
        record.binding.magicIndicator.getTabAt(1)!!.select()
        idleFor(100)
        return record.childFragmentManager.fragments.first { it is RecordAnalyseFragment } as RecordAnalyseFragment
    }

    /**
     * Y values of the chart's first data set as ints, or null while the chart has no data.
     */
    private fun points(chart: LineChart) = (chart.data?.dataSets?.get(0) as LineDataSet?)?.values?.map { it.y.toInt() }

    /**
     * Drops the year from the ISO form, leaving MM-dd as the axis and the history rows show it.
     */
    private fun md(d: LocalDate) = d.toString().substring(5)

    @Test
    fun j23AnalysisShowsTheLengthsTheServerComputed() {
        val f = openAnalysis(main())
        // The averages arrive asynchronously from the server, so wait until the text is filled.
        AppDriver.idleUntil { f.binding.tvAvgJq.text.isNotEmpty() }
        assertEquals("5", f.binding.tvAvgJq.text.toString())
        assertEquals("29", f.binding.tvAvgZq.text.toString())
        // One point per period in date order, each its length in days.
        assertEquals(listOf(2, 7, 5), points(f.binding.chartPeriod))
        assertEquals(listOf(29, 29), points(f.binding.chartCycle)) // the running cycle has no length yet
        // X value 1 is the second period, so its label is the start 37 days back.
        assertEquals(md(t.minusDays(37)), f.binding.chartPeriod.xAxis.valueFormatter.getFormattedValue(1f))
        f.binding.tvHistory.performClick()
        assertTrue(AppDriver.started() is AnalyseHistoryActivity)
    }

    @Test
    fun j24HistoryRowsBarsAndExport() {
        val f = openAnalysis(main())
        // The export button opens the history screen, which then saves a snapshot with no further
        // tap.
        f.binding.tvExport.performClick()
        val h = AppDriver.started() as AnalyseHistoryActivity
        // One row per period; waiting on the count covers the server round trip.
        AppDriver.idleUntil { h.binding.llHistory.childCount == 3 }
        assertEquals("5", h.binding.tvAvgJq.text.toString())
        assertEquals("29", h.binding.tvAvgZq.text.toString())
        // Each row becomes date, bar label, progress and max. Row one: an eighth of 29 is about
        // 3.6, shown as 3, above its 2 days. The last cycle has no end yet, so its max is its own
        // 5 days.
        val rows = (0 until 3).map { h.binding.llHistory.getChildAt(it) }.map {
            val bar = it.findViewById<AnalyseProgressBar>(R.id.apb_progress)
            listOf(it.findViewById<TextView>(R.id.tv_date).text.toString(), bar.progressText, bar.progress, bar.max)
        }
        // A short period is drawn at an eighth of its cycle; the running cycle's bar is its period.
        assertEquals(listOf(
            listOf(md(t.minusDays(66)), "2天", 3, 29),
            listOf(md(t.minusDays(37)), "7天", 7, 29),
            listOf(md(t.minusDays(8)), "5天", 5, 5)), rows)
        // The export completes after the rows appear; poll until its toast shows.
        AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("导出成功，可在相册查看！", ShadowToast.getTextOfLatestToast())
        // single() fails unless exactly one file was written to the listed external files
        // directory.
        val saved = h.getExternalFilesDir("quatatec")!!.listFiles()!!.single()
        assertTrue(saved.name.startsWith("snapshot") && saved.length() > 0)
        // Native graphics mode makes the saved PNG a real image, so the gallery insert gets valid
        // data.
        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("MediaStore")) // the gallery took it
    }

    /**
     * A row's drops (RepeatView) at the width they may take: one row while they fit, two a row past
     * it, and a single drop drawn. The year list (ListTextView) fills the frame it is put in.
     */
    @Test
    fun dropsWrapOnlyPastTheirWidthAndTheYearListFillsItsFrame() {
        // A 40 x 40 solid red bitmap makes sizes and the drawn pixel easy to check.
        val drop = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // A RepeatView of count drops with a 5 px gap, measured with at most the given width and
        // unbounded height, then laid out at its measured size.
        fun drops(count: Int, atMost: Int) = RepeatView(AppDriver.app).apply {
            setBitmap(drop, count, 5)
            measure(View.MeasureSpec.makeMeasureSpec(atMost, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        // One row: 3 x 40 + 2 gaps x 5 = 130 wide, one drop high.
        assertEquals(listOf(130, 40), drops(3, 1000).let { listOf(it.width, it.height) })
        // Within 100 only two fit (85), so the third wraps: 40 + 5 + 40 = 85 high, and the view
        // takes the whole 100.
        assertEquals(listOf(100, 85), drops(3, 100).let { listOf(it.width, it.height) })
        // A single drop has no gap, so it is exactly 40 x 40.
        val one = drops(1, 1000)
        assertEquals(listOf(40, 40), listOf(one.width, one.height))
        val drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).also { one.draw(Canvas(it)) }
        // The centre pixel comes out red only if the drop was painted.
        assertEquals(Color.RED, drawn.getPixel(20, 20))

        val frame = FrameLayout(AppDriver.app)
        // A FrameLayout gives a child added without params match-parent size, so this checks that
        // the view honours an exact spec.
        val years = ListTextView(AppDriver.app).also { frame.addView(it) }
        years.init()
        frame.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 200, 300)
        assertEquals(listOf(200, 300), listOf(years.width, years.height))
    }

    @Test
    fun analysisAfterAResetShowsNoLengths() {
        val main = main()
        val f = openAnalysis(main)
        // Waits for the first load, so the later zero shows a real reload.
        AppDriver.idleUntil { f.binding.tvAvgJq.text.isNotEmpty() }
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(3).performClick() // mine: reset the periods
        idleFor(100)
        val mine = main.supportFragmentManager.fragments.first { it is MainMineFragment } as MainMineFragment
        // Row 2 of the mine list opens the reset confirmation.
        mine.binding.rcvList.layoutManager!!.findViewByPosition(2)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.rightButton).performClick()
        AppDriver.idleUntil { f.binding.tvAvgJq.text.toString() == "0" } // EventAddedPeriod reloads it
        // With no periods the cycle average also shows 0, not blank.
        assertEquals("0", f.binding.tvAvgZq.text.toString())
        // The chart is left with no data object at all.
        assertNull(f.binding.chartPeriod.data)
        f.binding.tvHistory.performClick()
        val h = AppDriver.started() as AnalyseHistoryActivity
        // The history screen loads on its own, so wait for its zero too.
        AppDriver.idleUntil { h.binding.tvAvgJq.text.toString() == "0" }
        // No periods, no rows.
        assertEquals(0, h.binding.llHistory.childCount)
    }
}
