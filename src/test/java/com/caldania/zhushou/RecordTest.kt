package com.caldania.zhushou

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.caldania.zhushou.ui.activity.AddHealthActivity
import com.caldania.zhushou.ui.activity.AddReriodActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.ui.fragment.RecordCalendarFragment
import com.caldania.zhushou.viewmodel.AddReriodActVM
import com.telrolin.common.util.SharedPreferencesUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class RecordTest {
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
        val first = AppDriver.started()
        println("FIRST: " + first.javaClass.name)
        periods.forEach { addPeriod(it.first, it.second) }
        shadowOf(AppDriver.app).clearNextStartedActivities()
        AppDriver.launch()
        var main = AppDriver.started()
        println("SECOND: " + main.javaClass.name)
        while (main !is MainActivity) { main = AppDriver.started(); println("NEXT: " + main.javaClass.name) }
        return main
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The record tab's calendar page, opened from the bottom navigation. */
    private fun openCalendar(main: MainActivity): RecordCalendarFragment {
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(2).performClick()
        idleFor(300)
        val record = main.supportFragmentManager.fragments.first { it is MainRecordFragment } as MainRecordFragment
        idleFor(300)
        val cal = record.childFragmentManager.fragments.first { it is RecordCalendarFragment } as RecordCalendarFragment
        idleFor(400)
        AppDriver.idleUntil { cal.mPageDatas != null }
        return cal
    }

    /** The day view showing [date] on its month's page (the page is scrolled into view). */
    private fun dayView(cal: RecordCalendarFragment, date: LocalDate): View {
        val view = cal.binding.exFourCalendar
        val index = (date.year - 2021) * 12 + date.monthValue - 1
        view.scrollToPosition(index)
        AppDriver.idleUntil { (view.layoutManager as LinearLayoutManager).findViewByPosition(index) != null }
        val page = (view.layoutManager as LinearLayoutManager).findViewByPosition(index) as ViewGroup
        val first = com.kizitonwose.calendarviewsample.daysOfWeekFromLocale().first()
        val padding = (date.withDayOfMonth(1).dayOfWeek.value - first.value + 7) % 7
        val cell = padding + date.dayOfMonth - 1
        val row = page.getChildAt(1 + cell / 7) as ViewGroup
        return (row.getChildAt(cell % 7) as ViewGroup).getChildAt(0)
    }

    private fun describe(cal: RecordCalendarFragment, date: LocalDate): String {
        val v = dayView(cal, date)
        val tv = v.findViewById<TextView>(R.id.tv_item_day)
        val bg = tv.background
        val name = when {
            bg == null -> "none"
            else -> bg.javaClass.simpleName + "@" + System.identityHashCode(bg)
        }
        val icons = v.findViewById<ViewGroup>(R.id.qfl_bottom).childCount
        return "$date '${tv.text}' bg=$name icons=$icons"
    }

    @Test
    fun explore() {
        val today = LocalDate.now()
        val main = mainWithPeriods(today.minusDays(40) to today.minusDays(36), today.minusDays(10) to today.minusDays(6))
        val cal = openCalendar(main)
        println("DATA list=" + cal.mPageDatas?.list?.map { it.periodStart + ".." + it.periodEnd + " ov " + it.ovulation } + " forecast=" + cal.mPageDatas?.forecast?.map { it.periodStart + ".." + it.periodEnd })
        var d = today.minusDays(45)
        while (d.isBefore(today.plusDays(40))) { println("DAY " + describe(cal, d)); d = d.plusDays(1) }
    }

    private fun row(act: AddHealthActivity, position: Int): View {
        val rv = act.binding.rcvList
        rv.scrollToPosition(position)
        AppDriver.idleUntil { rv.layoutManager!!.findViewByPosition(position) != null }
        return rv.layoutManager!!.findViewByPosition(position)!!
    }

    private fun child(row: View, index: Int): View {
        val rv = row.findViewById<RecyclerView>(R.id.rcv_item)
        AppDriver.idleUntil { rv.layoutManager!!.findViewByPosition(index) != null }
        return rv.layoutManager!!.findViewByPosition(index)!!
    }

    @Test
    fun explore2() {
        val today = LocalDate.now()
        val main = mainWithPeriods(today.minusDays(40) to today.minusDays(36), today.minusDays(10) to today.minusDays(6))
        val cal = openCalendar(main)
        dayView(cal, today.plusDays(1)).performClick()
        idleFor(100)
        println("FUTURE started=" + shadowOf(AppDriver.app).peekNextStartedActivity())
        val day = today.minusDays(8)
        dayView(cal, day).performClick()
        val act = AppDriver.started() as AddHealthActivity
        idleFor(100)
        AppDriver.idleUntil { act.mRecycleViewDatas.isNotEmpty() && act.tv_head_title != null }
        println("HEAD title=" + act.tv_head_title?.text + " switch=" + act.switch_head?.isChecked)
        println("ROWS " + act.mRecycleViewDatas.map { it.typeName + ":" + it.itemType + ":" + it.list?.map { c -> c.name } })
        for (p in 1..6) { val r = row(act, p); println("ROW $p " + r.findViewById<TextView>(R.id.tv_item_title).text) }
        // single choice: tap 中 then 多
        child(row(act, 1), 1).performClick(); idleFor(10)
        child(row(act, 1), 2).performClick(); idleFor(10)
        println("FLOW " + act.mRecycleViewDatas[0].list?.map { it.name + "=" + it.isChecked })
        // multi choice
        child(row(act, 3), 0).performClick(); idleFor(10)
        child(row(act, 3), 3).performClick(); idleFor(10)
        println("SYMP " + act.mRecycleViewDatas[2].list?.map { it.name + "=" + it.isChecked })
        // weight
        row(act, 5).performClick(); idleFor(10)
        val dlg = ShadowDialog.getLatestDialog()
        println("DIALOG " + dlg + " title=" + dlg.findViewById<TextView>(R.id.tv_title).text)
        val et = dlg.findViewById<EditText>(R.id.et_content)
        et.setText("600"); idleFor(400)
        val commit = dlg.findViewById<View>(R.id.tv_commit)
        println("commit enabled=" + commit.isEnabled)
        commit.performClick(); idleFor(10)
        println("TOAST " + ShadowToast.getTextOfLatestToast() + " showing=" + dlg.isShowing)
        et.setText("55.555"); idleFor(10)
        println("ET now '" + et.text + "'")
        et.setText("55.5"); idleFor(10)
        commit.performClick(); idleFor(10)
        println("after showing=" + dlg.isShowing + " remake=" + act.mRecycleViewDatas[4].list?.firstOrNull()?.remake + " shown=" + row(act, 5).findViewById<TextView>(R.id.tv_right_num).text)
        // temperature
        row(act, 6).performClick(); idleFor(10)
        val dlg2 = ShadowDialog.getLatestDialog()
        val et2 = dlg2.findViewById<EditText>(R.id.et_content)
        et2.setText("34"); dlg2.findViewById<View>(R.id.tv_commit).performClick(); idleFor(10)
        println("TOAST " + ShadowToast.getTextOfLatestToast())
        et2.setText("36.5"); dlg2.findViewById<View>(R.id.tv_commit).performClick(); idleFor(10)
        println("temp remake=" + act.mRecycleViewDatas[5].list?.firstOrNull()?.remake)
        act.binding.topbar.tvTopbarRight.performClick()
        AppDriver.idleUntil { act.isFinishing }
        println("FINISHED")
        AppDriver.idleUntil { cal.mViewModel.mAllHealthEvent[day.toString().substring(0, 7)]?.containsKey(day.toString()) == true }
        idleFor(100)
        println("DAY " + describe(cal, day))
    }

    private fun cell(cv: RecyclerView, page: Int, index: Int, header: Boolean): View {
        cv.scrollToPosition(page)
        val lm = cv.layoutManager as LinearLayoutManager
        AppDriver.idleUntil { lm.findViewByPosition(page) != null }
        val root = lm.findViewByPosition(page) as ViewGroup
        val row = root.getChildAt((if (header) 1 else 0) + index / 7) as ViewGroup
        return (row.getChildAt(index % 7) as ViewGroup).getChildAt(0)
    }

    /** A day of a month calendar starting at [from]. */
    private fun monthDay(cv: RecyclerView, from: YearMonth, date: LocalDate): View {
        val first = com.kizitonwose.calendarviewsample.daysOfWeekFromLocale().first()
        val padding = (date.withDayOfMonth(1).dayOfWeek.value - first.value + 7) % 7
        return cell(cv, ((YearMonth.from(date).year - from.year) * 12 + date.monthValue - from.monthValue), padding + date.dayOfMonth - 1, true)
    }

    /** A day of AddHealthActivity's week strip. */
    private fun stripDay(act: AddHealthActivity, date: LocalDate): View {
        val first = com.kizitonwose.calendarviewsample.daysOfWeekFromLocale().first()
        val start = LocalDate.of(2021, 1, 1)
        val origin = start.minusDays(((start.dayOfWeek.value - first.value + 7) % 7).toLong())
        val days = java.time.temporal.ChronoUnit.DAYS.between(origin, date).toInt()
        return cell(act.binding.exOneCalendar, days / 7, days % 7, false)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun toggle(act: AddHealthActivity) {
        act.switch_head!!.isPressed = true
        act.switch_head!!.performClick()
        act.switch_head!!.isPressed = false
    }

    private fun serverPeriods(): List<String> {
        val vm = com.caldania.zhushou.viewmodel.MainHomeVM()
        vm.getAllPeriodDatas()
        AppDriver.idleUntil { vm.getAllPeriodDatas.value != null }
        return vm.getAllPeriodDatas.value!!.list!!.map { it.periodStart + ".." + it.periodEnd }
    }

    @Test
    fun explore3() {
        val t = LocalDate.now()
        val main = mainWithPeriods(t.minusDays(40) to t.minusDays(36), t.minusDays(10) to t.minusDays(6))
        val cal = openCalendar(main)
        dayView(cal, t.minusDays(6)).performClick()
        val act = AppDriver.started() as AddHealthActivity
        idleFor(100)
        AppDriver.idleUntil { act.mRecycleViewDatas.isNotEmpty() && act.tv_head_title != null }
        println("A head=" + act.tv_head_title?.text + " sw=" + act.switch_head?.isChecked)
        toggle(act)
        AppDriver.idleUntil { act.mViewModel.addPeriodSuccess.value == true }
        idleFor(100)
        println("A after sw=" + act.switch_head?.isChecked + " server=" + serverPeriods() + " local=" + act.mViewModel.getAllPeriodDatas.value?.list?.map { it.periodStart + ".." + it.periodEnd })
        fun select(d: LocalDate) { stripDay(act, d).performClick(); idleFor(10); println("SEL $d head=" + act.tv_head_title?.text + " sw=" + act.switch_head?.isChecked) }
        act.mViewModel.addPeriodSuccess.value = false
        select(t.minusDays(3))
        toggle(act)
        AppDriver.idleUntil { act.mViewModel.addPeriodSuccess.value == true }
        idleFor(100)
        println("B after sw=" + act.switch_head?.isChecked + " server=" + serverPeriods())
        act.mViewModel.addPeriodSuccess.value = false
        select(t.minusDays(18))
        toggle(act); idleFor(10)
        val dlg = ShadowDialog.getLatestDialog()
        println("C dialog=" + texts(dlg.window!!.decorView))
        dlg.findViewById<View>(R.id.rightButton).performClick()
        AppDriver.idleUntil { act.mViewModel.addPeriodSuccess.value == true }
        idleFor(100)
        println("C after sw=" + act.switch_head?.isChecked + " server=" + serverPeriods())
        select(t.minusDays(40))
        select(t.minusDays(18))
        select(t.minusDays(24))
        select(t.minusDays(12))
        select(t.minusDays(2))
        act.mViewModel.addPeriodSuccess.value = false
        select(t)
        toggle(act)
        AppDriver.idleUntil { act.mViewModel.addPeriodSuccess.value == true }
        idleFor(100)
        println("D after sw=" + act.switch_head?.isChecked + " server=" + serverPeriods() + " head=" + act.tv_head_title?.text)
        act.mViewModel.addPeriodSuccess.value = false
        select(t.minusDays(40))
        toggle(act)
        AppDriver.idleUntil { act.mViewModel.addPeriodSuccess.value == true }
        idleFor(100)
        println("E after sw=" + act.switch_head?.isChecked + " server=" + serverPeriods() + " head=" + act.tv_head_title?.text)
    }

    @Test
    fun explore4() {
        val t = LocalDate.now()
        val main = mainWithPeriods(t.minusDays(40) to t.minusDays(36), t.minusDays(10) to t.minusDays(6))
        val cal = openCalendar(main)
        fun select(d: LocalDate) {
            dayView(cal, d).performClick()
            val act = AppDriver.started() as AddHealthActivity
            act.binding.topbar.tvTopbarLeft.performClick()
            println("cancel finishing=" + act.isFinishing + " selected=" + cal.selectedDate)
        }
        select(t.minusDays(8))
        cal.binding.qllAddPeriod.performClick()
        var ar = AppDriver.started() as AddReriodActivity
        println("periodId extra=" + ar.intent.getStringExtra(AddReriodActivity.Key_PeriodId) + " mPeriod=" + ar.mPeriod)
        val from = YearMonth.now().minusMonths(11)
        monthDay(ar.binding.exFourCalendar, from, t.minusDays(10)).performClick(); idleFor(10)
        println("sel=" + ar.mSelectedDates)
        monthDay(ar.binding.exFourCalendar, from, t.minusDays(6)).performClick(); idleFor(10)
        println("sel=" + ar.mSelectedDates + " bg=" + monthDay(ar.binding.exFourCalendar, from, t.minusDays(7)).findViewById<TextView>(R.id.tv_item_day).background + " / " + monthDay(ar.binding.exFourCalendar, from, t.minusDays(6)).findViewById<TextView>(R.id.tv_item_day).background)
        monthDay(ar.binding.exFourCalendar, from, t.plusDays(1)).performClick(); idleFor(10)
        println("future sel=" + ar.mSelectedDates)
        ar.binding.topbar.tvTopbarRight.performClick()
        AppDriver.idleUntil { ar.isFinishing }
        AppDriver.idleUntil { cal.mPageDatas?.list?.get(1)?.periodEnd == t.minusDays(7).toString() }
        println("server=" + serverPeriods())
        select(t.minusDays(38))
        cal.binding.qllAddPeriod.performClick()
        ar = AppDriver.started() as AddReriodActivity
        println("periodId=" + ar.mPeriod)
        ar.binding.topbar.tvTopbarRight.performClick()
        AppDriver.idleUntil { ar.isFinishing }
        AppDriver.idleUntil { cal.mPageDatas?.list?.size == 1 }
        println("server=" + serverPeriods())
        println("DAY " + describe(cal, t.minusDays(38)))
        // pull to refresh and back to today
        cal.binding.ivScrollToday.performClick(); idleFor(1000)
        println("first visible=" + (cal.binding.exFourCalendar.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
