/*
 * Exercises the mine tab of MainActivity: its three rows, the reminder-switch screen, the feedback
 * form and the period reset. Each test builds a main screen with periods through
 * AppDriver.mainWith, reaches a row through mineRow, which taps the fourth bottom-navigation item
 * and finds the row by adapter position, and then checks what that row opens. Clicks and server
 * answers are settled by running the main looper for a fixed span or through AppDriver.idleUntil,
 * and a few steps also sleep on the real clock to get past the screens' double-tap guards.
 */
package com.caldania.zhushou

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.PushSwitchActivity
import com.caldania.zhushou.ui.activity.SuggestionFeedbackActivity
import com.caldania.zhushou.ui.fragment.MainHomeFragment
import com.caldania.zhushou.ui.fragment.MainMineFragment
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.ui.fragment.RecordCalendarFragment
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

/** Issue 14: the mine tab (J25), reminder switches (J26), feedback (J27) and the period reset. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Advances Robolectric's paused main looper by ms of virtual time, running every posted task
     * that falls due in that span.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun mainWithPeriods(vararg periods: Pair<LocalDate, LocalDate>) = AppDriver.mainWith(*periods)

    private fun texts(v: View) = AppDriver.texts(v)

    /**
     * Child 3 of the navigation bar is the mine tab; the 100 ms idle lets the fragment attach and
     * lay out, since findViewByPosition returns null for rows not yet laid out.
     */
    private fun mineRow(main: MainActivity, i: Int): View {
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(3).performClick()
        idleFor(100)
        val mine = main.supportFragmentManager.fragments.first { it is MainMineFragment } as MainMineFragment
        return mine.binding.rcvList.layoutManager!!.findViewByPosition(i)!!
    }

    private fun switches(a: PushSwitchActivity): List<SwitchCompat> {
        // Waits until the adapter holds items and the list has laid-out children; only laid-out
        // children are returned, so all four rows must fit on screen.
        AppDriver.idleUntil { a.binding.rcvContent.adapter!!.itemCount > 0 && a.binding.rcvContent.childCount > 0 }
        return (0 until a.binding.rcvContent.childCount).map { a.binding.rcvContent.getChildAt(it).findViewById(R.id.sc_item) }
    }

    /**
     * Fills both fields, clicks submit and returns the latest toast text, or null when none
     * appeared; the toast shadow is reset first so an earlier toast is not mistaken for this one.
     */
    private fun submit(fb: SuggestionFeedbackActivity, text: String, phone: String): String? {
        fb.binding.etSuggestion.setText(text)
        fb.binding.etPhone.setText(phone)
        Thread.sleep(600) // past the double-tap guard
        ShadowToast.reset()
        fb.binding.btSubmit.performClick()
        idleFor(10)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun j25j26RowsOpenTheirScreensAndAReminderStaysOff() {
        val t = LocalDate.now()
        val main = mainWithPeriods(t.minusDays(10) to t.minusDays(6))
        // Each row is compared by the list of texts it shows, for positions 0, 1 and 2.
        assertEquals(listOf(listOf("提醒设置"), listOf("建议反馈"), listOf("重置经期数据")), (0..2).map { texts(mineRow(main, it)) })
        mineRow(main, 0).performClick()
        var ps = AppDriver.started() as PushSwitchActivity
        assertEquals("提醒设置", ps.binding.topbar.tvTopbarTitle.text.toString())
        // A new user starts with all four reminders on.
        assertEquals(listOf(true, true, true, true), switches(ps).map { it.isChecked })
        // Turning the second switch off, waiting for the view to show it, then sleeping and
        // running the looper once more gives the change time to reach the server before the screen
        // is reopened.
        switches(ps)[1].performClick()
        AppDriver.idleUntil { !switches(ps)[1].isChecked }
        Thread.sleep(500)
        AppDriver.idleUntil { true } // the server has taken the change
        ps.finish()
        mineRow(main, 0).performClick()
        // A fresh PushSwitchActivity loads the states anew, so the second switch reading false
        // proves the change was kept.
        ps = AppDriver.started() as PushSwitchActivity
        assertEquals(listOf("经期提醒", "习惯打卡提醒", "每日心情提醒", "健康记录提醒"), switches(ps).map { it.text.toString() })
        assertEquals(listOf(true, false, true, true), switches(ps).map { it.isChecked })
        mineRow(main, 1).performClick()
        assertEquals("建议反馈", (AppDriver.started() as SuggestionFeedbackActivity).binding.topbar.tvTopbarTitle.text.toString())
    }

    @Test
    fun j27FeedbackNeedsTextAndTakesAnOptionalWellFormedPhone() {
        val t = LocalDate.now()
        val main = mainWithPeriods(t.minusDays(10) to t.minusDays(6))
        mineRow(main, 1).performClick()
        var fb = AppDriver.started() as SuggestionFeedbackActivity
        // Text of spaces only shows no toast and leaves the screen open.
        assertNull(submit(fb, "   ", ""))
        assertFalse(fb.isFinishing)
        // A five-digit phone fails the format check and the screen stays open.
        assertEquals("请输入正确的手机号码！", submit(fb, "希望增加提醒", "12345"))
        assertFalse(fb.isFinishing)
        // An eleven-digit number passes; success finishes the activity and toasts "提交成功".
        submit(fb, "希望增加提醒", "13812345678")
        AppDriver.idleUntil { fb.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        mineRow(main, 1).performClick()
        fb = AppDriver.started() as SuggestionFeedbackActivity
        // An empty phone is accepted, so the phone field is optional.
        submit(fb, "没有电话", "")
        AppDriver.idleUntil { fb.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetEmptiesThePeriodsOnHomeAndRecord() {
        val t = LocalDate.now()
        // Two periods are entered so the reset has more than one to clear.
        val main = mainWithPeriods(t.minusDays(40) to t.minusDays(36), t.minusDays(10) to t.minusDays(6))
        mineRow(main, 2).performClick()
        idleFor(10)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("确定重置经期数据吗？已记录的经期将被清空"))
        // The reset dialog's right button confirms.
        dialog.findViewById<View>(R.id.rightButton).performClick()
        val home = main.supportFragmentManager.fragments.first { it is MainHomeFragment } as MainHomeFragment
        // Waits until the home empty view is showing and its first text is filled, as the home
        // reloads after the reset.
        AppDriver.idleUntil { home.mEmptyView?.isShowing == true && texts(home.mEmptyView!!)[0].isNotEmpty() }
        assertEquals(listOf("还没有经期记录，请先记录一次经期", "重新加载"), texts(home.mEmptyView!!))
        // Child 2 is the record tab; 600 ms covers MainRecordFragment's delayed page setup.
        main.findViewById<ViewGroup>(R.id.navigation).getChildAt(2).performClick()
        idleFor(600)
        val record = main.supportFragmentManager.fragments.first { it is MainRecordFragment } as MainRecordFragment
        val cal = record.childFragmentManager.fragments.first { it is RecordCalendarFragment } as RecordCalendarFragment
        AppDriver.idleUntil { cal.mPageDatas?.list?.isEmpty() == true } // reloaded on EventAddedPeriod
        // With every period gone no forecast is derived either.
        assertEquals(0, cal.mPageDatas!!.forecast!!.size)
    }
}
