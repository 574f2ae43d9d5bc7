/*
 * Tests the record tab's period calendar, the day record screen AddHealthActivity and the period
 * editor AddReriodActivity against the server AppDriver provides. Helpers turn days-ago numbers
 * into dates relative to t, find calendar cells by page and cell index, pick days on the week
 * strip, tap rows and choice chips, and type numbers into a row's dialog; serverPeriods reads back
 * the stored periods as days-ago pairs. The record calendar is read with month pages counted from
 * January 2021, and cells are located by arithmetic on the locale's first weekday, so these
 * helpers only work as long as the calendars keep that layout.
 */
package com.caldania.zhushou

import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caldania.zhushou.ui.activity.AddHealthActivity
import com.caldania.zhushou.ui.activity.AddReriodActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.AddHealthActivityItemBinder
import com.caldania.zhushou.ui.activity.RecycleItemBinder
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.ui.fragment.RecordCalendarFragment
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.chad.library.adapter.base.BaseViewHolder
import com.kizitonwose.calendarviewsample.daysOfWeekFromLocale
import com.telrolin.common.http.NetWorkConfig
import com.telrolin.library_model.bean.HealthBean
import com.telrolin.library_model.bean.HealthBeanItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit

/** Issue 12: the record tab's calendar (J19), the day record (J21) and period editing (J22). */
@RunWith(RobolectricTestRunner::class)
class RecordTest {
    /**
     * JUnit makes one instance per test method, so t is fixed for a whole test and every days-ago
     * value in it refers to the same date.
     */
    private val t = LocalDate.now()
    private fun day(daysAgo: Long) = t.minusDays(daysAgo)
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A new user with these periods (days ago) entered, on the main screen. */
    private fun userWith(vararg periods: Pair<Long, Long>): MainActivity =
        AppDriver.mainWith(*periods.map { day(it.first) to day(it.second) }.toTypedArray())

    /** The record tab's calendar, opened from the bottom navigation, with its periods loaded. */
    private fun openCalendar(main: MainActivity): RecordCalendarFragment {
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(2).performClick()
        idleFor(300) // MainRecordFragment builds its pages 200 ms later
        val record = main.supportFragmentManager.fragments.first { it is MainRecordFragment } as MainRecordFragment
        val cal = record.childFragmentManager.fragments.first { it is RecordCalendarFragment } as RecordCalendarFragment
        idleFor(400) // the calendar is set up 300 ms later
        // mPageDatas stays null until the periods arrive, so it marks the end of loading.
        AppDriver.idleUntil { cal.mPageDatas != null }
        return cal
    }

    /**
     * Returns a day cell: page is the adapter position, index counts cells row by row with seven
     * per week, and header says whether the page's first child is a header row to skip. For index
     * 9 with a header the row is child 1 + 9 / 7 = 2 and the cell is column 9 % 7 = 2.
     */
    private fun cell(cv: RecyclerView, page: Int, index: Int, header: Boolean): View {
        cv.scrollToPosition(page)
        val lm = cv.layoutManager as LinearLayoutManager
        AppDriver.idleUntil { lm.findViewByPosition(page) != null }
        val row = (lm.findViewByPosition(page) as ViewGroup).getChildAt((if (header) 1 else 0) + index / 7) as ViewGroup
        // Each cell is a container whose first child is the clickable day view.
        return (row.getChildAt(index % 7) as ViewGroup).getChildAt(0)
    }

    /** The cell of [date] in a month calendar whose first page is [from]. */
    private fun monthDay(cv: RecyclerView, from: YearMonth, date: LocalDate): View {
        // padding counts the cells before day 1 in its week row for the locale's first weekday;
        // adding 7 before % 7 keeps it non-negative. A month starting on Wednesday (3) with Monday
        // (1) first gives (3 − 1 + 7) % 7 = 2, so day 5 sits at index 2 + 5 − 1 = 6.
        val padding = (date.withDayOfMonth(1).dayOfWeek.value - daysOfWeekFromLocale().first().value + 7) % 7
        // The page is the number of months from the first page to the date's month.
        return cell(cv, ChronoUnit.MONTHS.between(from, YearMonth.from(date)).toInt(), padding + date.dayOfMonth - 1, true)
    }

    private fun calDay(cal: RecordCalendarFragment, date: LocalDate) =
        monthDay(cal.binding.exFourCalendar, YearMonth.of(2021, 1), date)

    /** Taps a day of the calendar and returns the day record it opens. */
    private fun openDay(cal: RecordCalendarFragment, date: LocalDate): AddHealthActivity {
        calDay(cal, date).performClick()
        val act = AppDriver.started() as AddHealthActivity
        idleFor(100)
        // Waits until the day's rows are loaded and the header title view is bound, because later
        // steps read both.
        AppDriver.idleUntil { act.mRecycleViewDatas.isNotEmpty() && act.tv_head_title != null }
        return act
    }

    /** Picks a day on the day record's week strip. */
    private fun select(act: AddHealthActivity, date: LocalDate) {
        // The week strip pages one week at a time from the week holding 1 January 2021; origin is
        // that week's first day, by the same padding rule as monthDay, and the day distance from
        // it gives page days / 7 and column days % 7, with no header row. Monday first: 1 January
        // 2021 is a Friday, padding (5 − 1 + 7) % 7 = 4, origin 28 December 2020, so 11 January
        // 2021 is 14 days on, page 2, column 0.
        val start = LocalDate.of(2021, 1, 1)
        val origin = start.minusDays(((start.dayOfWeek.value - daysOfWeekFromLocale().first().value + 7) % 7).toLong())
        val days = ChronoUnit.DAYS.between(origin, date).toInt()
        cell(act.binding.exOneCalendar, days / 7, days % 7, false).performClick()
        idleFor(10)
    }

    private fun row(act: AddHealthActivity, position: Int): View {
        val rv = act.binding.rcvList
        // Scrolls first since the layout manager only returns views for laid-out positions.
        rv.scrollToPosition(position)
        AppDriver.idleUntil { rv.layoutManager!!.findViewByPosition(position) != null }
        return rv.layoutManager!!.findViewByPosition(position)!!
    }

    private fun tapChild(act: AddHealthActivity, position: Int, index: Int) {
        // Taps the chip at index in the inner list of the row at position, waiting until that chip
        // is laid out.
        val rv = row(act, position).findViewById<RecyclerView>(R.id.rcv_item)
        AppDriver.idleUntil { rv.layoutManager!!.findViewByPosition(index) != null }
        rv.layoutManager!!.findViewByPosition(index)!!.performClick()
        idleFor(10)
    }

    /** Types [value] into the number dialog of the row at [position] and commits it. */
    private fun enter(act: AddHealthActivity, position: Int, value: String): String? {
        // Opens the row's number dialog, commits the value and returns the toast text, or null
        // when none appeared; a dialog still open after a refused value is dismissed so the next
        // call finds its own.
        row(act, position).performClick()
        idleFor(10)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_content).setText(value)
        ShadowToast.reset()
        dialog.findViewById<View>(R.id.tv_commit).performClick()
        idleFor(10)
        if (dialog.isShowing) dialog.dismiss()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun texts(v: View) = AppDriver.texts(v)

    /** The periods as the server keeps them, in days ago. */
    private fun serverPeriods(): List<Pair<Long, Long>> {
        // Loads every period through a separate MainHomeVM and waits until its LiveData holds a
        // value.
        val vm = MainHomeVM()
        vm.getAllPeriodDatas()
        AppDriver.idleUntil { vm.getAllPeriodDatas.value != null }
        // Each period becomes (days from its start to t, days from its end to t); a start 10 days
        // ago and an end 7 days ago give 10 to 7.
        return vm.getAllPeriodDatas.value!!.list!!.map {
            ChronoUnit.DAYS.between(LocalDate.parse(it.periodStart), t) to ChronoUnit.DAYS.between(LocalDate.parse(it.periodEnd), t)
        }
    }

    /**
     * Compares a drawable by the resource id Robolectric's shadow recorded when it was created; a
     * null drawable never matches.
     */
    private fun same(a: Drawable?, res: Int) = a != null && shadowOf(a).createdFromResId == res

    @Test
    fun recordTabShowsPeriodsAndOpensDays() {
        val cal = openCalendar(userWith(40L to 36L, 10L to 6L))
        val cv = cal.binding.exFourCalendar
        // One page per month from January 2021 through three months past this one, inclusive,
        // hence the + 1: January to April 2021 is 3 months apart and gives 4 pages.
        assertEquals(ChronoUnit.MONTHS.between(YearMonth.of(2021, 1), YearMonth.now().plusMonths(3)).toInt() + 1, cv.adapter!!.itemCount)
        for (d in listOf(day(40), day(36), day(10), day(6))) {
            assertTrue(same(calDay(cal, d).findViewById<TextView>(R.id.tv_item_day).background, R.drawable.shape_bg_home_calendar_item_peroid))
        }
        // The first forecast period starts after today and must show the outlined after-period
        // background.
        val forecast = LocalDate.parse(cal.mPageDatas!!.forecast!!.first().periodStart)
        assertTrue(forecast.isAfter(t))
        assertTrue(same(calDay(cal, forecast).findViewById<TextView>(R.id.tv_item_day).background, R.drawable.shape_bg_home_calendar_item_period_after))

        // back to today, from the first month
        cv.scrollToPosition(0)
        idleFor(10)
        // Starting from page 0 means the button really has to move the list; a second of looper
        // time lets the scroll finish.
        cal.binding.ivScrollToday.performClick()
        idleFor(1000)
        assertEquals(ChronoUnit.MONTHS.between(YearMonth.of(2021, 1), YearMonth.now()).toInt(),
            (cv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        // a period entered elsewhere shows after a pull to refresh
        NetWorkConfig.createQuataTecService().requestAddPeriod(
            hashMapOf("startDate" to day(70).toString(), "endDate" to day(66).toString(), "type" to "0")).blockingFirst()
        // The period was added straight through the service and blockingFirst, so the open
        // calendar has not reloaded and day 70 is still unmarked.
        idleFor(10)
        assertNull(calDay(cal, day(70)).findViewById<TextView>(R.id.tv_item_day).background)
        // SwipeRefreshLayout keeps its listener in a private field; reading it by reflection lets
        // onRefresh be called as a pull would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(cal.binding.srlRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh is complete once the calendar holds three periods.
        AppDriver.idleUntil { cal.mPageDatas!!.list!!.size == 3 }
        assertTrue(same(calDay(cal, day(70)).findViewById<TextView>(R.id.tv_item_day).background, R.drawable.shape_bg_home_calendar_item_peroid))

        // a later day opens nothing; today opens its day record
        calDay(cal, t.plusDays(1)).performClick()
        // A future day starts no activity; peekNextStartedActivity leaves the queue as it is.
        idleFor(100)
        assertNull(shadowOf(AppDriver.app).peekNextStartedActivity())
        val act = openDay(cal, t)
        assertEquals(t, act.selectedDate)
    }

    @Test
    fun dayRecordSavesStatesAndShowsTheirIcons() {
        val cal = openCalendar(userWith(40L to 36L, 10L to 6L))
        var act = openDay(cal, day(8))
        // The rows sit one position after their data index, position 0 being the header: 流量 is row
        // 1 and data 0, 体重 row 5 and data 4.
        assertEquals(listOf("流量", "痛经", "症状", "心情", "体重", "体温"), act.mRecycleViewDatas.map { it.typeName })
        tapChild(act, 1, 1) // 流量: 中, then 多 (single choice)
        tapChild(act, 1, 2)
        tapChild(act, 3, 0) // 症状: 头痛 and 长痘 (multiple choice)
        tapChild(act, 3, 3)
        assertNull(enter(act, 5, "55.5"))
        assertEquals("55.5", row(act, 5).findViewById<TextView>(R.id.tv_right_num).text.toString())
        // The top bar's right action saves and finishes the screen.
        act.binding.topbar.tvTopbarRight.performClick()
        AppDriver.idleUntil { act.isFinishing }

        // the calendar reloads that month and shows one icon per recorded category
        AppDriver.idleUntil { cal.mViewModel.mAllHealthEvent[YearMonth.from(day(8)).toString()]?.containsKey(day(8).toString()) == true }
        idleFor(10)
        // Three recorded categories, flow, symptoms and weight, give three icons under the day.
        assertEquals(3, calDay(cal, day(8)).findViewById<ViewGroup>(R.id.qfl_bottom).childCount)
        act = openDay(cal, day(8))
        // Single choice: only the last flow option tapped, index 2, stays checked.
        assertEquals(listOf(false, false, true), act.mRecycleViewDatas[0].list!!.map { it.isChecked })
        // Multiple choice keeps both symptom options, 0 and 3.
        assertEquals(listOf(true, false, false, true, false, false), act.mRecycleViewDatas[2].list!!.map { it.isChecked })
        assertEquals("55.5", act.mRecycleViewDatas[4].list!!.first().remake)
    }

    @Test
    fun periodEditingAddsEditsAndDeletes() {
        val cal = openCalendar(userWith(40L to 36L, 10L to 6L))
        // The editor's month calendar starts eleven months before this one, so monthDay is given
        // that first page.
        val from = YearMonth.now().minusMonths(11)
        // Opens the day, backs out of it, then taps add-period; the day opened decides which
        // period the editor loads, its id in mPeriod or empty for a day in none.
        fun edit(selected: LocalDate): AddReriodActivity {
            openDay(cal, selected).binding.topbar.tvTopbarLeft.performClick()
            cal.binding.qllAddPeriod.performClick()
            return AppDriver.started() as AddReriodActivity
        }
        fun save(act: AddReriodActivity) {
            act.binding.topbar.tvTopbarRight.performClick()
            AppDriver.idleUntil { act.isFinishing }
        }
        // edit the later period: a five-day block from its start, less its last day
        var act = edit(day(8))
        // Day 8 lies in the later period, index 1 of the loaded list.
        assertEquals(cal.mPageDatas!!.list!![1].periodId.toString(), act.mPeriod)
        // Tapping the start selects a five-day block, 10 to 6; tapping day 6 removes that last
        // day, and a future day is ignored, leaving 10 down to 7.
        monthDay(act.binding.exFourCalendar, from, day(10)).performClick()
        monthDay(act.binding.exFourCalendar, from, day(6)).performClick()
        monthDay(act.binding.exFourCalendar, from, t.plusDays(1)).performClick()
        assertEquals((10L downTo 7L).map { day(it).toString() }, act.mSelectedDates.toList())
        save(act)
        assertEquals(listOf(40L to 36L, 10L to 7L), serverPeriods())
        // a new period from a day in none
        act = edit(day(25))
        // Day 25 lies in no period, so the editor starts with no period id.
        assertEquals("", act.mPeriod)
        // One tap on day 24 selects a five-day block, stored as 24 to 20.
        monthDay(act.binding.exFourCalendar, from, day(24)).performClick()
        save(act)
        assertEquals(listOf(40L to 36L, 24L to 20L, 10L to 7L), serverPeriods())
        // saving the earlier one with no day picked deletes it, and the calendar follows
        save(edit(day(38)))
        // The earlier period is gone from the server.
        assertEquals(listOf(24L to 20L, 10L to 7L), serverPeriods())
        AppDriver.idleUntil { cal.mPageDatas!!.list!!.size == 2 }
        // After the reload day 38 loses its period background.
        assertNull(calDay(cal, day(38)).findViewById<TextView>(R.id.tv_item_day).background)
    }

    @Test
    fun switchFollowsRefreshPeriodRules() {
        // Periods 70–66 and 62–58 leave day 64 under five days from each, and 36–26 is an
        // eleven-day period to trim, extend and move.
        val cal = openCalendar(userWith(70L to 66L, 62L to 58L, 36L to 26L))
        val act = openDay(cal, day(64))
        var answers = 0
        // answers counts addPeriodSuccess deliveries; toggle waits for one more unless the change
        // is refused locally or waits on a confirm.
        act.mViewModel.addPeriodSuccess.observeForever(Observer { answers++ })
        fun toggle(answered: Boolean = true) {
            val before = answers
            // The switch is marked pressed only for the click, as a finger would.
            act.switch_head!!.isPressed = true
            act.switch_head!!.performClick()
            act.switch_head!!.isPressed = false
            if (answered) AppDriver.idleUntil { answers > before }
            idleFor(10)
        }
        // Selects the day on the week strip and checks the header's title and switch state for it.
        fun head(date: LocalDate, title: String, on: Boolean) {
            select(act, date)
            assertEquals(title, act.tv_head_title!!.text.toString())
            assertEquals(on, act.switch_head!!.isChecked)
        }
        // Joins every text of the latest dialog so a tip can be matched by substring.
        fun tip() = texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString()

        // under five days from both neighbours: refused locally
        head(day(64), "姨妈走了", false)
        toggle(false)
        assertTrue(tip().contains("您的姨妈来得这么频繁是不是记错了"))
        assertFalse(act.switch_head!!.isChecked)
        // the last day off: the period ends the day before
        head(day(26), "姨妈走了", true)
        toggle()
        // Index 2 is the third period in date order; turning off its last day 26 ends it a day
        // earlier, 36 to 27.
        assertEquals(36L to 27L, serverPeriods()[2])
        // a later day inside on: it becomes the end
        head(day(29), "姨妈走了", false)
        toggle()
        // Day 29 lies inside the period, so switching it on makes it the new end: 36 to 29.
        assertEquals(36L to 29L, serverPeriods()[2])
        // within five days after the end: the period is extended
        head(day(25), "姨妈走了", false)
        toggle()
        // Day 25 is within five days after the end 29, so the period is extended to 36 to 25.
        assertEquals(36L to 25L, serverPeriods()[2])
        // the server refuses a 16-day period: the switch goes back and the days stay as they were
        head(day(21), "姨妈走了", false)
        // Day 21 would make 36 to 21, 36 − 21 + 1 = 16 days; the server refuses it, and the loaded
        // period days must not include day 21.
        toggle()
        assertFalse(act.switch_head!!.isChecked)
        assertEquals(36L to 25L, serverPeriods()[2])
        assertFalse(act.mViewModel.getAllPeriodDatas.value!!.allPeriodDays!!.contains(day(21).toString()))
        // far from both: a new five-day period
        head(day(10), "姨妈来了", false)
        // Day 10 is far from both neighbouring periods, so a five-day period 10 to 6 is added; the
        // list is awaited at four periods.
        toggle()
        AppDriver.idleUntil { act.mViewModel.getAllPeriodDatas.value!!.list!!.size == 4 }
        assertEquals(listOf(70L to 66L, 62L to 58L, 36L to 25L, 10L to 6L), serverPeriods())
        // under ten days before the next start: moved after a confirm, not on cancel
        head(day(39), "姨妈来了", false)
        // Day 39 is three days before the start at 36; cancel leaves the switch off, while confirm
        // moves the start so the period becomes 39 to 25.
        toggle(false)
        assertTrue(tip().contains("你已于${day(36)}标记了月经开始日，确定将月经开始日提前至${day(39)}吗？"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.leftButton).performClick()
        assertFalse(act.switch_head!!.isChecked)
        toggle(false)
        val before = answers
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightButton).performClick()
        AppDriver.idleUntil { answers > before }
        assertEquals(39L to 25L, serverPeriods()[2])
        // a first day off deletes its period, but not the last one left
        for (d in listOf(70L, 62L, 39L)) {
            head(day(d), "姨妈来了", true)
            toggle()
        }
        assertEquals(listOf(10L to 6L), serverPeriods())
        head(day(10), "姨妈来了", true)
        toggle(false)
        assertTrue(tip().contains("至少需要保留一条经期记录哦~"))
        assertTrue(act.switch_head!!.isChecked)
        assertEquals(listOf(10L to 6L), serverPeriods())
    }

    @Test
    fun daysAreMarkedByKind() {
        // the later period runs past today
        val cal = openCalendar(userWith(33L to 29L, 2L to -2L))
        fun text(d: LocalDate) = calDay(cal, d).findViewById<TextView>(R.id.tv_item_day)
        val purple = android.graphics.Color.parseColor("#824BFF")
        val white = ContextCompat.getColor(AppDriver.app, R.color.base_text_color_white)
        val red = ContextCompat.getColor(AppDriver.app, R.color.base_text_color_ff50)
        // recorded days up to today solid, later ones outlined like the forecast
        assertTrue(same(text(day(33)).background, R.drawable.shape_bg_home_calendar_item_peroid))
        // Recorded days up to today use white text on the solid background.
        assertEquals(white, text(day(33)).currentTextColor)
        assertTrue(same(text(day(1)).background, R.drawable.shape_bg_home_calendar_item_peroid))
        // Recorded days after today take the forecast's outlined background and red text.
        assertTrue(same(text(t.plusDays(2)).background, R.drawable.shape_bg_home_calendar_item_period_after))
        assertEquals(red, text(t.plusDays(2)).currentTextColor)
        // today over a period day keeps "今"
        assertEquals("今", text(t).text.toString())
        // the fertile window purple, its ovulation day labelled
        val first = cal.mPageDatas!!.list!!.first()
        val ovulation = LocalDate.parse(first.ovulation)
        assertEquals("排卵", text(ovulation).text.toString())
        val fertile = LocalDate.parse(first.ovulationPeriodStart)
        assertTrue(same(text(fertile).background, R.drawable.shape_bg_home_calendar_item_ovulation))
        assertEquals(purple, text(fertile).currentTextColor)
        // the forecast's days and its ovulation day
        val next = cal.mPageDatas!!.forecast!!.first()
        assertTrue(same(text(LocalDate.parse(next.periodEnd)).background, R.drawable.shape_bg_home_calendar_item_period_after))
        assertEquals("排卵", text(LocalDate.parse(next.ovulation)).text.toString())
        // a plain past day: no mark; a plain later day: greyed
        val plain = LocalDate.parse(first.prePeriodEnd)
        assertNull(text(plain).background)
        val later = LocalDate.parse(next.prePeriodStart)
        assertNull(text(later).background)
        assertEquals(ContextCompat.getColor(AppDriver.app, R.color.base_view_bg_enabled_false), text(later).currentTextColor)
    }

    /** The loading dialog, here the day record's, may be cancelled: back closes it. */
    @Test
    fun loadingClosesOnBack() {
        val act = openDay(openCalendar(userWith(10L to 6L)), day(3))
        // Shows the day record's loading dialog directly, without any request behind it.
        act.showProgressDialog()
        idleFor(10) // shown on screen
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // Both the down and the up events of back are sent, as a real key press delivers them.
        loading.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        loading.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(loading.isShowing)
    }

    @Test
    fun weightAndTemperatureBounds() {
        val act = openDay(openCalendar(userWith(10L to 6L)), day(3))
        // Weight is accepted from 20 to 500 inclusive and temperature from 35 to 40; values just
        // outside each bound toast the limit they break.
        assertEquals("体重不能超过500Kg", enter(act, 5, "600"))
        assertEquals("体重不能低于20Kg", enter(act, 5, "19.99"))
        assertNull(enter(act, 5, "500"))
        assertNull(enter(act, 5, "20"))
        assertEquals("体温不能超过40°C", enter(act, 6, "40.01"))
        assertEquals("体温不能低于35°C", enter(act, 6, "34.99"))
        assertNull(enter(act, 6, "40"))
        assertNull(enter(act, 6, "35.5"))
        // The last accepted values are kept: weight 20 and temperature 35.5.
        assertEquals("20", act.mRecycleViewDatas[4].list!!.first().remake)
        assertEquals("35.5", act.mRecycleViewDatas[5].list!!.first().remake)
        // A number row whose entry shows no number, bound in the weight row's place, keeps none of the weight.
        val holder = act.binding.rcvList.getChildViewHolder(row(act, 5)) as BaseViewHolder
        RecycleItemBinder(AddHealthActivityItemBinder(act)).invoke(holder, HealthBean(check = 3, typeName = "腰围", list = listOf(HealthBeanItem().apply { physiologicalStateId = 9 })))
        assertEquals(listOf("腰围", "", ""), listOf(R.id.tv_item_title, R.id.tv_right_num, R.id.tv_right_cell).map { holder.getView<TextView>(it).text.toString() })
        // at most two decimals: a third typed digit is refused; 0 cannot be committed
        row(act, 6).performClick()
        // Opens the temperature row's number dialog to check its input rules.
        idleFor(10)
        val dialog = ShadowDialog.getLatestDialog()
        val edit = dialog.findViewById<EditText>(R.id.et_content)
        edit.setText("")
        "36.555".forEach { edit.text.insert(edit.text.length, it.toString()) }
        // Characters are inserted one at a time so the input filter sees each as typing would; the
        // third decimal digit is dropped, leaving 36.55.
        assertEquals("36.55", edit.text.toString())
        edit.setText("0")
        // With 0 entered the commit button is disabled.
        assertFalse(dialog.findViewById<View>(R.id.tv_commit).isEnabled)
    }
}
