package com.caldania.zhushou

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.caldania.zhushou.ui.activity.GuideFlowActivity
import com.caldania.zhushou.ui.activity.GuideLoadingActivity
import com.caldania.zhushou.ui.activity.GuideTargetActivity
import com.caldania.zhushou.ui.activity.LaunchActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.PushPermissionActivity
import com.caldania.zhushou.ui.fragment.GuideStepAddPeriodChild1
import com.caldania.zhushou.ui.fragment.GuideStepBirth
import com.caldania.zhushou.util.guide.GuideDataUtil
import com.telrolin.common.util.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class GuideTest {

    @Test
    fun explore() {
        AppDriver.newDevice()
        AppDriver.server.javaClass.getDeclaredField("log").apply { isAccessible = true }.setBoolean(AppDriver.server, true)
        SharedPreferencesUtils.saveBoolean(AppDriver.app, SharedPreferencesUtils.SP_Key_AGREENGPOLICY, true)
        SharedPreferencesUtils.saveBoolean(AppDriver.app, SharedPreferencesUtils.SP_REQUEST_PERSSION, true)
        val t0 = System.currentTimeMillis()
        AppDriver.launch()
        var a = AppDriver.started()
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE 1 ${a.javaClass.simpleName}")
        a = AppDriver.started()
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE 2 ${a.javaClass.simpleName}")
        val rcv = a.findViewById<RecyclerView>(R.id.rcv_list)
        AppDriver.idleUntil { (rcv.adapter?.itemCount ?: 0) > 0 && rcv.childCount > 0 }
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE goals ${rcv.adapter?.itemCount}")
        rcv.getChildAt(0).performClick()
        a = AppDriver.started()
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE 3 ${a.javaClass.simpleName} ${SharedPreferencesUtils.getString(a, SharedPreferencesUtils.SP_Key_GUIDEINFO, "")}")
        AppDriver.idleUntil { a.findViewById<View>(R.id.tv_create) != null }
        a.findViewById<View>(R.id.tv_create).performClick()
        AppDriver.idleUntil { a.findViewById<View>(R.id.tv_next) != null }
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE 4 ${SharedPreferencesUtils.getString(a, SharedPreferencesUtils.SP_Key_GUIDEINFO, "")}")
        val cal = a.findViewById<RecyclerView>(R.id.exFourCalendar)
        AppDriver.idleUntil { cal.childCount > 0 }
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE cal children ${cal.childCount}")
        val today = LocalDate.now()
        a.findViewById<View>(R.id.tv_next).performClick()
        AppDriver.idleUntil { true }
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE next with none: ${a.javaClass.simpleName} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}")
        tap(cal, today.minusDays(10))
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE selected ${selected(cal)}")
        a.findViewById<View>(R.id.tv_next).performClick()
        val loading = AppDriver.started()
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE 5 ${loading.javaClass.simpleName} ${SharedPreferencesUtils.getString(a, SharedPreferencesUtils.SP_Key_GUIDEINFO, "")}")
        val content = loading.findViewById<ViewGroup>(R.id.ll_content)
        AppDriver.idleUntil { content.getChildAt(0).findViewById<TextView>(R.id.tv).text.isNotEmpty() }
        for (i in 0 until content.childCount) println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE card $i ${content.getChildAt(i).findViewById<TextView>(R.id.tv).text}")
        //IDLE shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE title ${loading.findViewById<TextView>(R.id.tv_title).text}")
        loading.findViewById<View>(R.id.tv_start).performClick()
        val i1 = shadowOf(AppDriver.app).nextStartedActivity
        val i2 = shadowOf(AppDriver.app).nextStartedActivity
        val first = if (System.getProperty("guide.first") == "push") i1 else i2
        val second = if (first === i1) i2 else i1
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE before "+first.component!!.className)
        org.robolectric.Robolectric.buildActivity(Class.forName(first.component!!.className) as Class<Activity>, first).setup().get()
        repeat(8) { Thread.sleep(200); println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE wait1") }
        org.robolectric.Robolectric.buildActivity(Class.forName(second.component!!.className) as Class<Activity>, second).setup().get()
        repeat(8) { Thread.sleep(200); println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE wait2") }
        Thread.sleep(1100)
        AppDriver.launch()
        println("FD "+java.io.File("/proc/self/fd").list()!!.size+" R "+(System.currentTimeMillis()-t0)+" EXPLORE 8 ${AppDriver.started().javaClass.simpleName}")
    }

    private fun tap(cal: RecyclerView, date: LocalDate) {
        (cal as com.kizitonwose.calendarview.CalendarView).scrollToMonth(java.time.YearMonth.from(date))
        AppDriver.idleUntil { cell(cal, date) != null }
        (cell(cal, date)!!.parent as View).performClick()
        AppDriver.idleUntil { true }
    }

    private fun pages(cal: RecyclerView) = (0 until cal.childCount).map { cal.getChildAt(it) as ViewGroup }

    private fun cell(cal: RecyclerView, date: LocalDate): TextView? {
        val page = pages(cal).firstOrNull {
            it.findViewById<TextView>(R.id.exFourHeaderText).text.toString() == "%02d".format(date.monthValue) &&
                it.findViewById<TextView>(R.id.tv_year).text.toString() == "月${date.year}年"
        } ?: return null
        val text = if (date == LocalDate.now()) "今" else date.dayOfMonth.toString()
        return days(page).firstOrNull { it.text.toString() == text }
    }

    private fun days(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { days(v.getChildAt(it)) }
        else if (v.id == R.id.tv_item_day) listOf(v as TextView) else emptyList()

    private fun selected(cal: RecyclerView): List<String> = pages(cal).flatMap { page ->
        val m = page.findViewById<TextView>(R.id.exFourHeaderText).text.toString() + page.findViewById<TextView>(R.id.tv_year).text
        days(page).filter { it.background != null }.map { m + it.text }
    }
}
