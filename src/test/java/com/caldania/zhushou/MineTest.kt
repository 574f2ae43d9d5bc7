package com.caldania.zhushou

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.PushSwitchActivity
import com.caldania.zhushou.ui.activity.SuggestionFeedbackActivity
import com.caldania.zhushou.ui.fragment.MainHomeFragment
import com.caldania.zhushou.ui.fragment.MainMineFragment
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.ui.fragment.RecordCalendarFragment
import com.caldania.zhushou.viewmodel.AddReriodActVM
import com.telrolin.common.util.SharedPreferencesUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MineTest {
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
        AppDriver.started()
        periods.forEach { addPeriod(it.first, it.second) }
        shadowOf(AppDriver.app).clearNextStartedActivities()
        AppDriver.launch()
        var main = AppDriver.started()
        while (main !is MainActivity) main = AppDriver.started()
        return main
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun mineRow(main: MainActivity, i: Int): View {
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(3).performClick()
        idleFor(100)
        val mine = main.supportFragmentManager.fragments.first { it is MainMineFragment } as MainMineFragment
        return mine.binding.rcvList.layoutManager!!.findViewByPosition(i)!!
    }

    @Test
    fun explore() {
        val t = LocalDate.now()
        val main = mainWithPeriods(t.minusDays(40) to t.minusDays(36), t.minusDays(10) to t.minusDays(6))
        println("ROWS " + (0..2).map { texts(mineRow(main, it)) })
        mineRow(main, 0).performClick()
        var ps = AppDriver.started() as PushSwitchActivity
        AppDriver.idleUntil { ps.binding.rcvContent.adapter!!.itemCount > 0 }
        idleFor(10)
        fun switches(a: PushSwitchActivity) = (0 until a.binding.rcvContent.childCount).map { a.binding.rcvContent.getChildAt(it).findViewById<SwitchCompat>(R.id.sc_item) }
        println("PUSH title=" + ps.binding.topbar.tvTopbarTitle.text + " " + switches(ps).map { it.text.toString() + "=" + it.isChecked })
        switches(ps)[1].performClick()
        idleFor(10); Thread.sleep(500); idleFor(10)
        println("PUSH after " + switches(ps).map { it.text.toString() + "=" + it.isChecked })
        ps.finish(); idleFor(10)
        mineRow(main, 0).performClick()
        ps = AppDriver.started() as PushSwitchActivity
        AppDriver.idleUntil { ps.binding.rcvContent.adapter!!.itemCount > 0 }
        idleFor(10)
        println("PUSH reopen " + switches(ps).map { it.text.toString() + "=" + it.isChecked } + " count=" + ps.binding.rcvContent.adapter!!.itemCount)
        ps.finish()
        mineRow(main, 1).performClick()
        var fb = AppDriver.started() as SuggestionFeedbackActivity
        println("FB title=" + fb.binding.topbar.tvTopbarTitle.text)
        fb.binding.btSubmit.performClick(); idleFor(10)
        println("empty submit toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + fb.isFinishing)
        fb.binding.etSuggestion.setText("   "); Thread.sleep(600)
        fb.binding.btSubmit.performClick(); idleFor(10)
        println("blank submit toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + fb.isFinishing + " alpha=" + fb.binding.btSubmit.alpha)
        fb.binding.etSuggestion.setText("希望增加提醒"); fb.binding.etPhone.setText("12345"); Thread.sleep(600)
        fb.binding.btSubmit.performClick(); idleFor(10)
        println("bad phone toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + fb.isFinishing)
        fb.binding.etPhone.setText("13812345678"); Thread.sleep(600)
        fb.binding.btSubmit.performClick()
        AppDriver.idleUntil { fb.isFinishing }
        println("ok toast=" + ShadowToast.getTextOfLatestToast())
        mineRow(main, 1).performClick()
        fb = AppDriver.started() as SuggestionFeedbackActivity
        fb.binding.etSuggestion.setText("没有电话"); Thread.sleep(600)
        fb.binding.btSubmit.performClick()
        AppDriver.idleUntil { fb.isFinishing }
        println("ok2 toast=" + ShadowToast.getTextOfLatestToast())
        // reset
        mineRow(main, 2).performClick(); idleFor(10)
        val dlg = ShadowDialog.getLatestDialog()
        println("RESET dialog " + texts(dlg.window!!.decorView))
        dlg.findViewById<View>(R.id.rightButton).performClick()
        idleFor(10); Thread.sleep(1000); AppDriver.idleUntil { true }; Thread.sleep(1000); AppDriver.idleUntil { true }
        val home = main.supportFragmentManager.fragments.first { it is MainHomeFragment } as MainHomeFragment
        println("HOME empty=" + home.mEmptyView?.visibility + " " + home.mEmptyView?.let { texts(it) })
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(2).performClick()
        idleFor(600)
        val record = main.supportFragmentManager.fragments.first { it is MainRecordFragment } as MainRecordFragment
        val cal = record.childFragmentManager.fragments.first { it is RecordCalendarFragment } as RecordCalendarFragment
        AppDriver.idleUntil { true }
        println("CAL list=" + cal.mPageDatas?.list?.size + " forecast=" + cal.mPageDatas?.forecast?.size)
    }
}
