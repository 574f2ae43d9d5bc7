package com.caldania.zhushou

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.caldania.zhushou.ui.activity.AnalyseHistoryActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.ui.fragment.RecordAnalyseFragment
import com.caldania.zhushou.viewmodel.AddReriodActVM
import com.caldania.zhushou.widget.AnalyseProgressBar
import com.telrolin.common.util.SharedPreferencesUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AnalysisTest {
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun addPeriod(start: LocalDate, end: LocalDate) {
        val vm = AddReriodActVM()
        vm.requestAddPeriod(start.toString(), end.toString(), "")
        AppDriver.idleUntil { vm.requestAddPeriod.value != null }
    }

    private fun mainWithPeriods(vararg periods: Pair<LocalDate, LocalDate>): MainActivity {
        AppDriver.newDevice()
        SharedPreferencesUtils.saveBoolean(AppDriver.app, SharedPreferencesUtils.SP_Key_AGREENGPOLICY, true)
        SharedPreferencesUtils.saveBoolean(AppDriver.app, SharedPreferencesUtils.SP_REQUEST_PERSSION, true)
        AppDriver.launch()
        println("FIRST " + AppDriver.started().javaClass.simpleName)
        periods.forEach { addPeriod(it.first, it.second) }
        shadowOf(AppDriver.app).clearNextStartedActivities()
        AppDriver.launch()
        var main = AppDriver.started()
        while (main !is MainActivity) main = AppDriver.started()
        return main
    }

    private fun openAnalysis(main: MainActivity): RecordAnalyseFragment {
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(2).performClick()
        idleFor(300)
        val record = main.supportFragmentManager.fragments.first { it is MainRecordFragment } as MainRecordFragment
        idleFor(300)
        record.binding.magicIndicator.getTabAt(1)!!.select()
        idleFor(100)
        println("pager item=" + record.binding.vpContent.currentItem)
        return record.childFragmentManager.fragments.first { it is RecordAnalyseFragment } as RecordAnalyseFragment
    }

    @Test
    fun explore() {
        val t = LocalDate.now()
        val main = mainWithPeriods(t.minusDays(66) to t.minusDays(62), t.minusDays(37) to t.minusDays(32), t.minusDays(8) to t.minusDays(5))
        val f = openAnalysis(main)
        AppDriver.idleUntil { f.mViewModel.analyseDatas.value != null }
        idleFor(100)
        println("AVG jq=" + f.binding.tvAvgJq.text + " zq=" + f.binding.tvAvgZq.text)
        println("LIST " + f.mViewModel.analyseDatas.value!!.list!!.map { it.periodStart + " " + it.averageDays + "/" + it.cycleDays })
        val cp = f.binding.chartPeriod; val cc = f.binding.chartCycle
        println("chartPeriod " + (cp.data?.dataSets?.get(0) as com.github.mikephil.charting.data.LineDataSet?)?.values?.map { "${it.x}:${it.y}" } + " labels=" + (0..3).map { cp.xAxis.valueFormatter.getFormattedValue(it.toFloat()) })
        println("chartCycle " + (cc.data?.dataSets?.get(0) as com.github.mikephil.charting.data.LineDataSet?)?.values?.map { "${it.x}:${it.y}" })
        f.binding.tvHistory.performClick()
        val h = AppDriver.started() as AnalyseHistoryActivity
        AppDriver.idleUntil { h.binding.llHistory.childCount > 0 }
        println("HIST jq=" + h.binding.tvAvgJq.text + " zq=" + h.binding.tvAvgZq.text + " rows=" + h.binding.llHistory.childCount)
        for (i in 0 until h.binding.llHistory.childCount) {
            val r = h.binding.llHistory.getChildAt(i)
            val pb = r.findViewById<AnalyseProgressBar>(R.id.apb_progress)
            println("ROW " + r.findViewById<TextView>(R.id.tv_date).text + " " + pb.progressText + " " + pb.progress + "/" + pb.max)
        }
        f.binding.tvExport.performClick()
        val e = AppDriver.started() as AnalyseHistoryActivity
        AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        println("TOAST " + ShadowToast.getTextOfLatestToast())
        println("FILES " + e.getExternalFilesDir("appRoot")?.listFiles()?.map { it.name + ":" + it.length() })
    }

    @Test
    fun exploreEmpty() {
        val main = mainWithPeriods()
        println("MAIN " + main)
    }
}
