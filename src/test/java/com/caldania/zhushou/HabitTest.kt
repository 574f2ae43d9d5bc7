/*
 * End-to-end tests of the habit tab, its manage mode, the catalogue, the mood page and the
 * reminder plan screen. It also checks the rules for due habits, run counts and times a day
 * directly. Each job test signs in a fresh user through mainScreen, adds habits through
 * HabitListActivity, then reads the tab adapter's data and its row views. Tests that depend on the
 * date move the server's clock with setClock and restore it in finally. row() lays views out by
 * hand because nothing draws them. tap() sleeps past the app's 500 ms guard, so every tap costs
 * over half a second.
 */
package com.caldania.zhushou

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.caldania.zhushou.ui.activity.DayMoodActivity
import com.caldania.zhushou.ui.activity.GuideFlowActivity
import com.caldania.zhushou.ui.activity.HabitListActivity
import com.caldania.zhushou.ui.activity.HabitSettingActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.PushPermissionActivity
import com.caldania.zhushou.ui.activity.WebViewActivity
import com.caldania.zhushou.ui.fragment.MainHabitFragment
import com.caldania.zhushou.ui.fragment.MainHomeFragment
import com.caldania.zhushou.util.guide.GuideDataUtil
import com.caldania.zhushou.viewmodel.MainHabitVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrolin.common.base.adapter.baseQuickAdapter
import com.telrolin.common.factory.RouteFactory
import com.telrolin.library_model.bean.DayMoodBean
import com.telrolin.library_model.bean.HabitBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/** Issue 11: the habit tab, manage mode, the catalogue, the mood page and the reminder plan. */
@RunWith(RobolectricTestRunner::class)
class HabitTest {

    // ---------------------------------------------------------------- jobs

    /** J15: my habit in the grid, its calendar, a check-in on two days, the run count and the badge. */
    @Test
    fun checkInOnTwoDaysShowsTheRunAndReloads() {
        val main = mainScreen()
        val tab = habitTab(main)
        // A new user has no habits, so the add panel shows; seeing it means the first load
        // finished.
        AppDriver.idleUntil { tab.binding.llAdd.visibility == View.VISIBLE }
        addFromCatalogue(tab.binding.inAdd.ivAdd, "喝一杯温水")
        // Two cards: the added habit, then the add cell after it.
        AppDriver.idleUntil { cards(tab).size == 2 }
        val card = row(tab.binding.rcvContent, 0)
        // The server's 08:00:00 is shown as HH:mm.
        assertEquals(listOf("喝一杯温水", "08:00"), texts(card))
        // The card's image loads asynchronously.
        AppDriver.idleUntil { card.findViewById<ImageView>(R.id.iv_content).drawable != null }
        // Whether an 08:00 habit is due depends on the hour the test runs, so the badge
        // expectation follows the tip icon.
        val due = card.findViewById<View>(R.id.iv_tip).visibility == View.VISIBLE
        assertEquals(if (due) "1" else "0", badge(main).text.toString())
        // A tap turns the card into its calendar row, which shows the month name.
        tap(card)
        // monthArray is indexed from 0, hence monthValue - 1.
        assertTrue(texts(row(tab.binding.rcvContent, 0)).contains(tab.monthArray[LocalDate.now().monthValue - 1]))
        // A second tap turns it back into the card.
        tap(row(tab.binding.rcvContent, 0))

        // The server's clock moves one day back, so this check-in lands on yesterday.
        AppDriver.server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1)))
        try {
            assertEquals("你真棒，已连续坚持“喝一杯温水”1天了！", checkIn(tab))
            // Waits for the reload to show the check-in before the clock is restored.
            AppDriver.idleUntil { cards(tab)[0].checkIn == true }
        } finally {
            AppDriver.server.setClock(Clock.systemDefaultZone())
        }
        // Today follows yesterday, so the run is 2.
        assertEquals("你真棒，已连续坚持“喝一杯温水”2天了！", checkIn(tab))
        AppDriver.idleUntil { cards(tab)[0].habitsRecordDateList?.size == 2 }
        val done = row(tab.binding.rcvContent, 0)
        // A checked-in card's animation has moved past frame 0.
        assertTrue(done.findViewById<LottieAnimationView>(R.id.view).progress > 0f)
        assertEquals(View.GONE, done.findViewById<View>(R.id.iv_tip).visibility)
        // No habit is due any more, so the badge hides.
        assertEquals(View.INVISIBLE, badge(main).visibility)
        val today = LocalDate.now()
        // Record dates come back as ISO strings, oldest first.
        assertEquals(listOf("${today.minusDays(1)}", "$today"), cards(tab)[0].habitsRecordDateList)
        tap(done)
        val marked = all(row(tab.binding.rcvContent, 0), TextView::class.java).count { it.isSelected }
        // Yesterday shows in this month's calendar only when both days share a month; across a
        // month boundary one marked day is enough.
        assertTrue(marked >= if (today.minusDays(1).month == today.month) 2 else 1)
    }

    /** J16: manage mode deletes after confirming; the home list follows; the last one gone shows the add panel. */
    @Test
    fun manageModeDeletesUntilTheAddPanel() {
        // A period around today fills home's habit list, whose follow flags this test tracks.
        val main = mainScreen(period = true)
        val home = main.supportFragmentManager.fragments.first { it is MainHomeFragment } as MainHomeFragment
        val tab = habitTab(main)
        AppDriver.idleUntil { tab.binding.llAdd.visibility == View.VISIBLE }
        addFromCatalogue(tab.binding.inAdd.ivAdd, "喝一杯温水")
        AppDriver.idleUntil { cards(tab).size == 2 }
        // Row 1 is the add cell after the first card; it also opens the catalogue.
        addFromCatalogue(row(tab.binding.rcvContent, 1), "每日心情")
        // Both adds must also reach home, as two followed rows.
        AppDriver.idleUntil { cards(tab).size == 3 && home.mRecycleViewData.count { it.follow == true } == 2 }

        // The top bar's right button enters manage mode.
        tap(tab.binding.topbar.tvTopbarRight)
        assertEquals("完成", tab.binding.topbar.tvTopbarRight.text.toString())
        // Each pass deletes card 0; left is the followed count expected on home afterwards.
        for (left in listOf(1, 0)) {
            val name = cards(tab)[0].name
            tap(row(tab.binding.rcvContent, 0).findViewById(R.id.iv_delete))
            val confirm = ShadowDialog.getLatestDialog()
            assertEquals("确定删除“$name”吗？", confirm.findViewById<TextView>(R.id.tv_content).text.toString())
            tap(confirm.findViewById(R.id.rightButton))
            // Home clears the follow flag once the server has confirmed the delete.
            AppDriver.idleUntil { home.mRecycleViewData.count { it.follow == true } == left }
            assertEquals(false, home.mRecycleViewData.first { it.name == name }.follow)
        }
        assertEquals(View.VISIBLE, tab.binding.llAdd.visibility)
        // With none left the content turns INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, tab.binding.llContent.visibility)
    }

    /** J17: the catalogue from "+", adding one, the add cell; a habit that asks for a plan goes to the plan page, then home (notifications on). */
    @Test
    fun catalogueAddsAHabit() {
        val main = mainScreen()
        val tab = habitTab(main)
        AppDriver.idleUntil { tab.binding.llAdd.visibility == View.VISIBLE }
        // Keeps the finished catalogue activity so its list can be read.
        val list = addFromCatalogue(tab.binding.inAdd.ivAdd, "喝一杯温水")
        // The server's catalogue gives 12 adapter items.
        assertEquals(12, list.binding.rcvList.adapter!!.itemCount)
        AppDriver.idleUntil { cards(tab).size == 2 }
        assertEquals("喝一杯温水", cards(tab)[0].name)

        // The add cell after the only card.
        tap(row(tab.binding.rcvContent, 1))
        val again = AppDriver.started() as HabitListActivity
        AppDriver.idleUntil { again.binding.rcvList.adapter!!.itemCount > 1 }
        // A habit the user already has is marked 已添加 in the catalogue.
        assertEquals(listOf("喝一杯温水", "温水暖身，促进血液循环", "已添加"), texts(row(again.binding.rcvList, 0)))
        // Row 1's habit asks for a plan, so adding it opens the plan screen instead of marking the
        // row.
        tap(row(again.binding.rcvList, 1).findViewById(R.id.tv_status))
        val plan = AppDriver.started() as HabitSettingActivity
        // The cover title names row 1's habit.
        assertEquals("设置“热敷小腹”提醒时间吧~", plan.binding.tvCoverTitle.text.toString())
        tap(plan.binding.tvCommit)
        // Notifications are on by default, so commit returns straight to the main screen.
        assertTrue(AppDriver.started() is MainActivity)
        // The planned habit now shows as a second card.
        AppDriver.idleUntil { cards(tab).size == 3 }
    }

    /** J18: the mood page from a type-3 habit lists the quotes, today first; a like is kept, seen again through /app/habit. */
    @Test
    fun moodPageLikesAQuote() {
        val main = mainScreen()
        val tab = habitTab(main)
        AppDriver.idleUntil { tab.binding.llAdd.visibility == View.VISIBLE }
        addFromCatalogue(tab.binding.inAdd.ivAdd, "每日心情")
        AppDriver.idleUntil { cards(tab).size == 2 }
        // Tapping this card opens the mood page, not the calendar.
        tap(row(tab.binding.rcvContent, 0))
        val mood = AppDriver.started() as DayMoodActivity
        val quotes = mood.binding.rcvList
        AppDriver.idleUntil { quotes.adapter!!.itemCount > 1 }
        // Quotes come newest first, so row 0 is today's.
        assertEquals(LocalDate.now().toString(), quoteAt(quotes, 0).date)
        assertEquals(listOf(LocalDate.now().toString(), quoteAt(quotes, 0).content, "喜欢"), texts(row(quotes, 0)))
        // The like goes to the server; the row text turns to 已喜欢 on reply.
        tap(row(quotes, 0).findViewById(R.id.tv_like))
        AppDriver.idleUntil { texts(row(quotes, 0)).last() == "已喜欢" }

        // Routes by scheme path as a link would; /app/habit reopens the mood page.
        RouteFactory.goPageWithScheme("/app/habit")
        val again = AppDriver.started() as DayMoodActivity
        AppDriver.idleUntil { again.binding.rcvList.adapter!!.itemCount > 1 }
        // A new page loads from the server, so the like was stored.
        assertEquals(true, quoteAt(again.binding.rcvList, 0).isLike)
    }

    /** J20: a plan from home: times a day not below one, the time on the wheel, the rest of this phase; notifications off.
     *  Then the card's play button opens the habit's page, and its time the plan again, whose new time the card shows. */
    @Test
    fun reminderPlanFromHome() {
        val main = mainScreen(period = true)
        val home = main.supportFragmentManager.fragments.first { it is MainHomeFragment } as MainHomeFragment
        // The host draws no views; draw the chart as the screen would, which marks today's phase.
        home.mHeadPieChart!!.apply { measure(800, 800); layout(0, 0, 800, 800); draw(Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888))) }
        // The +1 skips one leading row that the adapter puts before mRecycleViewData.
        val i = home.mRecycleViewData.indexOfFirst { it.name == "经期舒缓瑜伽" } + 1
        // ll_status on a home row opens that habit's plan screen.
        tap(row(home.binding.rcvList, i).findViewById(R.id.ll_status))
        val plan = AppDriver.started() as HabitSettingActivity

        assertEquals("1", plan.binding.tvDayTimes.text.toString())
        // Minus at 1 leaves 1.
        tap(plan.binding.ivDayTimesMinus)
        assertEquals("1", plan.binding.tvDayTimes.text.toString())
        // Plus makes 2, the count the card later shows.
        tap(plan.binding.ivDayTimesPlus)
        // The default time is 20:00.
        assertEquals("20:00", plan.binding.tvTipTime.text.toString())
        pickTime(plan, 7, 30)
        assertEquals("07:30", plan.binding.tvTipTime.text.toString())
        val phase = plan.binding.qflCycles.getChildAt(0) as RadioButton
        // The first option is today's phase, with tag "3" as a String, and it is checked; drawing
        // the chart above marked it.
        assertEquals(listOf("经期", "3", true), listOf(phase.text.toString(), phase.tag, phase.isChecked))
        // Fixed durations follow the phase option.
        assertEquals(listOf("7天", "21天", "30天"), (1..3).map { (plan.binding.qflCycles.getChildAt(it) as RadioButton).text.toString() })

        // With notifications off, commit opens the permission prompt, which names the habit.
        shadowOf(AppDriver.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        tap(plan.binding.tvCommit)
        val push = AppDriver.started() as PushPermissionActivity
        assertTrue(push.binding.tvDesc.text.contains("经期舒缓瑜伽"))
        val tab = habitTab(main)
        AppDriver.idleUntil { cards(tab).size == 2 }
        // The saved time comes back with seconds; count is the 2 times a day chosen.
        assertEquals(listOf("经期舒缓瑜伽", "07:30:00", 2), cards(tab)[0].let { listOf(it.name, it.meTime, it.count) })

        // qll_paly opens the habit's H5 page in WebViewActivity.
        tap(row(tab.binding.rcvContent, 0).findViewById(R.id.qll_paly))
        val web = AppDriver.started() as WebViewActivity
        assertEquals(AppDriver.server.h5Url + "habit/3.html", shadowOf(web.binding.webContent).lastLoadedUrl)
        // ll_edit reopens the plan screen for this card.
        tap(row(tab.binding.rcvContent, 0).findViewById(R.id.ll_edit))
        val edit = AppDriver.started() as HabitSettingActivity
        assertEquals("设置“经期舒缓瑜伽”提醒时间吧~", edit.binding.tvCoverTitle.text.toString())
        pickTime(edit, 9, 15)
        // Notifications back on, so commit returns straight to main.
        shadowOf(AppDriver.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        tap(edit.binding.tvCommit)
        assertTrue(AppDriver.started() is MainActivity)
        // The card data shows 09:15:00 after the reload; the row shows HH:mm.
        AppDriver.idleUntil { cards(tab)[0].meTime == "09:15:00" }
        assertEquals("09:15", row(tab.binding.rcvContent, 0).findViewById<TextView>(R.id.tv_edit_time).text.toString())
    }

    // ---------------------------------------------------------------- rules

    /** A plan with no duration to choose (no cycles, no phase) is saved without one. */
    @Test
    fun planWithoutADurationIsSaved() {
        val main = mainScreen()
        val intent = android.content.Intent(AppDriver.app, HabitSettingActivity::class.java)
            .putExtra(HabitSettingActivity.Key_Params, HabitBean().also { it.habitId = "1"; it.name = "喝一杯温水"; it.time = "08:00:00"; it.cycle = null })
        // Built straight from an intent carrying a HabitBean with a null cycle, so no period setup
        // is needed.
        val plan = Robolectric.buildActivity(HabitSettingActivity::class.java, intent).setup().get()
        // No cycle and no phase means no duration buttons at all.
        assertEquals(0, plan.binding.qflCycles.childCount)
        tap(plan.binding.tvCommit)
        // Commit still saves and returns to main.
        assertTrue(AppDriver.started() is MainActivity)
        val tab = habitTab(main)
        // Matched by name with any, since the list also holds the add cell.
        AppDriver.idleUntil { cards(tab).any { it.name == "喝一杯温水" } }
    }

    /** Due = not checked in, of type 0, 1, 2 or 4, and past its own time (meTime before time), by the minute. */
    @Test
    fun dueHabits() {
        // An unattached fragment, so needCheckIn runs here without views.
        val tab = MainHabitFragment()
        fun bean(time: String, meTime: String? = null, type: Int = 0, checkIn: Boolean = false) =
            HabitBean().also { it.time = time; it.meTime = meTime; it.type = type; it.checkIn = checkIn }
        // Judged by the minute: a 00:00:00 habit is due once 00:00:59 has passed; in the first
        // minute of the day every case expects false.
        val pastMidnight = LocalTime.now().isAfter(LocalTime.of(0, 0, 59))
        assertEquals(pastMidnight, tab.needCheckIn(bean("00:00:00")))
        // meTime 00:00:00 wins over time, and type 4 can be due.
        assertEquals(pastMidnight, tab.needCheckIn(bean("23:59:59", meTime = "00:00:00", type = 4)))
        // meTime 23:59:59 wins, and its minute is never strictly passed.
        assertEquals(false, tab.needCheckIn(bean("00:00:00", meTime = "23:59:59")))
        // A checked-in habit is never due.
        assertEquals(false, tab.needCheckIn(bean("00:00:00", checkIn = true)))
        // Type 3 is never due.
        assertEquals(false, tab.needCheckIn(bean("00:00:00", type = 3)))
    }

    /** The run counts consecutive days only; a gap starts it again; a check-in of a habit not added is refused. */
    @Test
    fun runOfDays() {
        mainScreen()
        // A bare view model calls the server as the user mainScreen signed in.
        val vm = MainHabitVM()
        // Adds a habit, so check-ins for "1" are accepted, unlike "2" below.
        vm.requestAddHabit("0", "", "1", "")
        AppDriver.idleUntil { vm.requestAddHabit.value != null }
        // Check-ins on days -3, -1 and 0 give runs 1, 1, 2: -1 follows a gap, 0 follows -1.
        val runs = listOf(-3L, -1L, 0L).map { day ->
            AppDriver.server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(day)))
            try {
                // Cleared first, so the wait sees this day's reply, not the one before.
                vm.getClockHabit.value = null
                vm.getClockHabit("1")
                AppDriver.idleUntil { vm.getClockHabit.value != null }
                vm.getClockHabit.value
            } finally {
                AppDriver.server.setClock(Clock.systemDefaultZone())
            }
        }
        assertEquals(listOf("1", "1", "2"), runs)
        vm.getClockHabit.value = null
        // "2" was never added, so the server refuses it and a toast shows.
        vm.getClockHabit("2")
        AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请先添加这个习惯再打卡", ShadowToast.getTextOfLatestToast())
        // A refused check-in leaves the LiveData null.
        assertEquals(null, vm.getClockHabit.value)
    }

    /** Times a day never go below one, and text that is no number counts as none. */
    @Test
    fun timesADayFloor() {
        val intent = android.content.Intent(AppDriver.app, HabitSettingActivity::class.java)
            .putExtra(HabitSettingActivity.Key_Params, HabitBean().also { it.name = "x"; it.time = "08:00:00" })
        val plan = Robolectric.buildActivity(HabitSettingActivity::class.java, intent).setup().get()
        val times = plan.binding.tvDayTimes
        // From 1: +1 gives 2, -1 gives 1, and another -1 stays at 1.
        plan.handleTvDayTimes(+1)
        plan.handleTvDayTimes(-1)
        plan.handleTvDayTimes(-1)
        assertEquals("1", times.text.toString())
        // Text that is no number counts as 0, so +1 gives 1.
        times.text = "x"
        plan.handleTvDayTimes(+1)
        assertEquals("1", times.text.toString())
    }

    // ---------------------------------------------------------------- driving the app

    private val looper get() = shadowOf(Looper.getMainLooper())

    /** A user past the policy, the permission and the guide, on the main screen; with a period around today if asked. */
    private fun mainScreen(period: Boolean = false): MainActivity {
        AppDriver.pastPolicy()
        // Marks the guide done up to the plan step, so launch opens the main screen, not the
        // guide.
        GuideDataUtil().setCurrentFinishedStep(GuideFlowActivity.STEP_PLAN)
        AppDriver.launch()
        val main = AppDriver.started() as MainActivity
        if (period) {
            val today = LocalDate.now()
            // Yesterday to three days ahead puts today inside a period, giving home its habits and
            // today's phase.
            AppDriver.addPeriod(today.minusDays(1), today.plusDays(3))
            val home = main.supportFragmentManager.fragments.first { it is MainHomeFragment } as MainHomeFragment
            // Waits for both home's list and the pie chart's data, which J20 draws.
            AppDriver.idleUntil { home.mRecycleViewData.isNotEmpty() && home.mHeadPieChart?.datas != null }
        }
        return main
    }

    private fun habitTab(main: MainActivity): MainHabitFragment {
        // Navigation child 1 is the habit tab; badge() reads the same child.
        tap(main.binding.navigation.getChildAt(1))
        return main.supportFragmentManager.fragments.first { it is MainHabitFragment } as MainHabitFragment
    }

    private fun badge(main: MainActivity): TextView = main.binding.navigation.getChildAt(1).findViewById(R.id.tv_btm_tip)

    /**
     * The adapter's live data, the add cell included.
     */
    private fun cards(tab: MainHabitFragment): List<HabitBean> = tab.binding.rcvContent.baseQuickAdapter!!.data

    /** Opens the catalogue with [opener], adds [name] and goes back. */
    private fun addFromCatalogue(opener: View, name: String): HabitListActivity {
        tap(opener)
        val list = AppDriver.started() as HabitListActivity
        val rcv = list.binding.rcvList
        // More than one row means the catalogue has loaded.
        AppDriver.idleUntil { rcv.adapter!!.itemCount > 1 }
        @Suppress("UNCHECKED_CAST")
        val i = (rcv.adapter as BaseQuickAdapter<HabitBean, *>).data.indexOfFirst { it.name == name }
        tap(row(rcv, i).findViewById(R.id.tv_status))
        // The row's last text turns to 已添加 once the server accepts.
        AppDriver.idleUntil { texts(row(rcv, i)).last() == "已添加" }
        // Finishing stands in for back; the returned activity keeps its binding for checks.
        list.finish()
        return list
    }

    /** Sets the plan's reminder time on its 24 h wheel and confirms. */
    private fun pickTime(plan: HabitSettingActivity, hour: Int, minute: Int) {
        tap(plan.binding.llTipTime)
        // The time wheel is the latest dialog; its first two NumberPickers are hour and minute.
        val wheel = ShadowDialog.getLatestDialog().window!!.decorView
        all(wheel, NumberPicker::class.java).let { it[0].value = hour; it[1].value = minute }
        // Confirms through the dialog's 确定 text view.
        tap(all(wheel, TextView::class.java).first { it.text == "确定" })
    }

    /** Long-presses the first card's lottie; returns the success dialog's text once the list has reloaded. */
    private fun checkIn(tab: MainHabitFragment): String {
        // A long press on the card's Lottie view starts the check-in.
        row(tab.binding.rcvContent, 0).findViewById<View>(R.id.view).performLongClick()
        // Waits for a showing dialog that has a positive button.
        AppDriver.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.positiveButton) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Runs a simulated second of delayed main-looper tasks before confirming.
        looper.idleFor(Duration.ofMillis(1000))
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        return dialog.findViewById<TextView>(R.id.tv_content).text.toString()
    }

    @Suppress("UNCHECKED_CAST")
    private fun quoteAt(rcv: RecyclerView, i: Int) = (rcv.adapter as BaseQuickAdapter<DayMoodBean, *>).data[i]

    /** The app ignores a tap within 500 ms of the one before. */
    private fun tap(v: View) {
        // 510 ms of real time clears the 500 ms guard by 10 ms.
        Thread.sleep(510)
        v.performClick()
        // Runs what the click posted before the caller looks.
        looper.idle()
    }

    private fun row(rcv: RecyclerView, i: Int): View {
        // Rows are bound only after a measure and layout; 1080 x 6000 px leaves room for every row
        // these tests use.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rcv.layout(0, 0, 1080, 6000)
        // Throws if the position has no bound holder.
        return rcv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Empty texts are dropped, so blank labels do not count.
     */
    private fun texts(v: View): List<String> = all(v, TextView::class.java).map { it.text.toString() }.filter { it.isNotEmpty() }

    /**
     * Depth first, v itself before its children.
     */
    private fun <T : View> all(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), cls) } else emptyList())
}
