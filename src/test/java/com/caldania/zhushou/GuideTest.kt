/*
 * Runs the first-start guide through real activities: the goal list, the flow's year and period
 * steps, and the plan screen's forecast. The flow keeps its progress in GuideDataUtil as a
 * TargetBean. Tests read it to check each step and write it to resume mid-guide. Calendar taps go
 * through tap, which scrolls to the month and finds the day cell by header and day texts. Those
 * texts must match what the app renders. Each expected forecast is the saved start plus 28 days.
 */
package com.caldania.zhushou

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldania.zhushou.ui.activity.GuideFlowActivity
import com.caldania.zhushou.ui.activity.GuideLoadingActivity
import com.caldania.zhushou.ui.activity.GuideTargetActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.PushPermissionActivity
import com.caldania.zhushou.ui.fragment.GuideStepAddPeriodChild1
import com.caldania.zhushou.ui.fragment.GuideStepAddPeriodChild2
import com.caldania.zhushou.util.guide.GuideDataUtil
import com.kizitonwose.calendarview.CalendarView
import com.telrolin.library_model.bean.TargetBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/** Issue 9: the guide from the goal to the plan (J5 to J9, J28), run from the app's start. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    /**
     * All taps and expected texts are offsets from this one date.
     */
    private val today = LocalDate.now()

    @Test
    fun guideRunsFromGoalToPlanAndIsNotShownAgain() {
        newUser()
        AppDriver.launch()
        // With no guide progress the start opens the flow, which puts the goal page on top.
        assertTrue(AppDriver.started() is GuideFlowActivity)
        val target = AppDriver.started() as GuideTargetActivity
        val goals = target.findViewById<RecyclerView>(R.id.rcv_list)
        // Rows can exist before the goals load; only a row with tv_title is a goal.
        AppDriver.idleUntil { goals.getChildAt(0)?.findViewById<View>(R.id.tv_title) != null } // a goal, not the empty view
        goals.getChildAt(0).performClick()
        val flow = AppDriver.started()
        // Choosing a goal stores steps 1, 2, 3 before any of them is finished.
        assertEquals(listOf(1, 2, 3), GuideDataUtil().getGuideInfo()!!.step)
        // Accepting the year picker as shown finishes step 1.
        flow.findViewById<View>(R.id.tv_create).performClick() // the picker's default year
        // tv_next belongs to the period step, so its presence means the flow moved on.
        AppDriver.idleUntil { flow.findViewById<View>(R.id.tv_next) != null }
        assertEquals(1, GuideDataUtil().getCurrentFinishedStep())
        assertFalse(GuideDataUtil().isFinishGuide())
        // Marks a 5-day block starting 10 days back.
        tap(flow, today.minusDays(10))
        flow.findViewById<View>(R.id.tv_next).performClick()
        val plan = AppDriver.started() as GuideLoadingActivity
        // Leaving the period step marks the guide finished before the plan screen shows.
        assertTrue(GuideDataUtil().isFinishGuide())
        // Start 10 days back plus 28 days gives the card's day.
        assertEquals("预测你的下次经期从${monthDay(today.minusDays(10).plusDays(28))}开始", firstCard(plan))
        plan.findViewById<View>(R.id.tv_start).performClick()
        val push = shadowOf(AppDriver.app).nextStartedActivity // started last, it opens over the main screen
        assertEquals(PushPermissionActivity::class.java.name, push.component!!.className)
        assertEquals("请放心开启通知", push.getStringExtra(PushPermissionActivity.KEY_TITLE))
        // The main screen's intent comes second, having started before the push prompt.
        assertEquals(MainActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity.component!!.className)
        // With the guide finished, a later start goes straight to the main screen.
        AppDriver.launch()
        assertTrue(AppDriver.started() is MainActivity)
    }

    @Test
    fun calendarStepSelectsFiveDaysThenExtendsOrCuts() {
        val flow = resumedAtAddPeriod()
        val child = child<GuideStepAddPeriodChild1>(flow)
        // With no day marked, next neither sends a request nor looks enabled.
        flow.findViewById<View>(R.id.tv_next).performClick() // nothing marked: no request
        AppDriver.idleUntil { true }
        assertNull(child.mViewModel.requestAddPeriod.value)
        // Half alpha is how the disabled next button looks.
        assertEquals(0.5f, flow.findViewById<View>(R.id.tv_next).alpha)
        tap(flow, today.minusDays(20))
        // A first tap on day -20 marks five days, -20 to -16.
        assertEquals(days(-20, -16), selected(child))
        assertEquals(1f, flow.findViewById<View>(R.id.tv_next).alpha)
        tap(flow, today.minusDays(13)) // after the block, within 10 days of its start: extends
        // -13 is 7 days after -20, so the block now ends at -13: 8 days.
        assertEquals(days(-20, -13), selected(child))
        tap(flow, today.minusDays(17)) // inside: cuts it from that day
        // Cutting at -17 keeps only the days before it, -20 to -18.
        assertEquals(days(-20, -18), selected(child))
        tap(flow, today.minusDays(6)) // 14 days after the start: a new block
        // The whole old block is dropped, not kept beside the new one.
        assertEquals(days(-6, -2), selected(child))
        tap(flow, today.minusDays(9)) // before the block: a new block
        assertEquals(days(-9, -5), selected(child))
        flow.findViewById<View>(R.id.tv_next).performClick()
        // The saved start is the last block's first day, -9.
        val plan = AppDriver.started() as GuideLoadingActivity
        assertEquals("预测你的下次经期从${monthDay(today.minusDays(9).plusDays(28))}开始", firstCard(plan))
    }

    @Test
    fun forgotStepSavesTheMondayOfThePickedWeek() {
        val flow = resumedAtAddPeriod()
        // tv_forget swaps the calendar for the week picker child.
        flow.findViewById<View>(R.id.tv_forget).performClick()
        val child = child<GuideStepAddPeriodChild2>(flow)
        child.picker!!.setSelectedIndex(2) // 三周前
        child.binding.tvCommit.performClick()
        val plan = AppDriver.started() as GuideLoadingActivity
        // Monday of the week three weeks back; Monday opens an ISO week, so this never moves
        // forward.
        val start = today.minusWeeks(3).with(DayOfWeek.MONDAY)
        assertEquals("预测你的下次经期从${monthDay(start.plusDays(28))}开始", firstCard(plan))
    }

    private fun newUser() = AppDriver.pastPolicy()

    /** A new user whose stored progress has the goal chosen and the birth step done: the guide resumes at the period step. */
    private fun resumedAtAddPeriod(): Activity {
        newUser()
        // Goal 1 chosen, steps 1 to 3, step 1 done, so the flow opens at the period step.
        GuideDataUtil().setGuideInfo(TargetBean().apply { expect = "1"; step = listOf(1, 2, 3); currentStep = 1 })
        AppDriver.launch()
        val flow = AppDriver.started() as GuideFlowActivity
        AppDriver.idleUntil { flow.findViewById<View>(R.id.tv_next) != null }
        return flow
    }

    /**
     * Polls until a T sits among the children of the flow's step fragments; reified T lets
     * filterIsInstance check it at run time.
     */
    private inline fun <reified T> child(flow: Activity): T {
        var found: T? = null
        AppDriver.idleUntil {
            val steps = (flow as GuideFlowActivity).supportFragmentManager.fragments
            steps.flatMap { it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull().also { found = it } != null
        }
        return found!!
    }

    /**
     * ISO strings for today plus each offset, both ends included: days(-20, -16) gives five.
     */
    private fun days(from: Long, to: Long) = (from..to).map { today.plusDays(it).toString() }

    /**
     * Reads the private set by reflection; ISO strings sort in date order.
     */
    private fun selected(child: GuideStepAddPeriodChild1) =
        ReflectionHelpers.getField<Set<String>>(child, "mSelectedDates").sorted()

    /**
     * Month unpadded, day padded: month 3, day 5 gives 3月05日.
     */
    private fun monthDay(d: LocalDate) = "${d.monthValue}月%02d日".format(d.dayOfMonth)

    private fun firstCard(plan: Activity): String {
        // The first child of ll_content is the forecast card.
        val card = plan.findViewById<ViewGroup>(R.id.ll_content).getChildAt(0).findViewById<TextView>(R.id.tv)
        // The text fills in later, so wait for its closing 开始.
        AppDriver.idleUntil { card.text.endsWith("开始") }
        return card.text.toString()
    }

    /** Taps the day's cell as a user does, after scrolling the calendar to its month. */
    private fun tap(flow: Activity, date: LocalDate) {
        val cal = flow.findViewById<CalendarView>(R.id.exFourCalendar)
        // Only pages on screen have views, so scroll to the month first.
        cal.scrollToMonth(YearMonth.from(date))
        // Waits for the day's cell, then clicks its parent, which holds the listener.
        AppDriver.idleUntil { cell(cal, date) != null }
        (cell(cal, date)!!.parent as View).performClick()
        AppDriver.idleUntil { true }
    }

    /**
     * Finds the month page by its two-digit month header and its 月-plus-year text.
     */
    private fun cell(cal: RecyclerView, date: LocalDate): TextView? {
        val page = (0 until cal.childCount).map { cal.getChildAt(it) as ViewGroup }.firstOrNull {
            it.findViewById<TextView>(R.id.exFourHeaderText).text.toString() == "%02d".format(date.monthValue) &&
                it.findViewById<TextView>(R.id.tv_year).text.toString() == "月${date.year}年"
        } ?: return null
        // Today's cell reads 今, not its number.
        val text = if (date == today) "今" else date.dayOfMonth.toString()
        // Takes the first cell with that label in layout order.
        return dayCells(page).firstOrNull { it.text.toString() == text }
    }

    /**
     * Collects every tv_item_day TextView under v, depth first.
     */
    private fun dayCells(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { dayCells(v.getChildAt(it)) }
        else if (v.id == R.id.tv_item_day) listOf(v as TextView) else emptyList()
}
