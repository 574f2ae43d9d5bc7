package com.caldania.zhushou

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.WebViewActivity
import com.caldania.zhushou.ui.fragment.MainHabitFragment
import com.caldania.zhushou.ui.fragment.MainHomeFragment
import com.caldania.zhushou.viewmodel.AddReriodActVM
import com.caldania.zhushou.widget.piechart.HomePieCharView
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.library_model.bean.HabitBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /** A new user past the policy, with two periods entered, on the home tab. */
    private fun home(vararg starts: Long): MainHomeFragment {
        AppDriver.newDevice()
        val app = AppDriver.app
        SharedPreferencesUtils.saveBoolean(app, SharedPreferencesUtils.SP_Key_AGREENGPOLICY, true)
        SharedPreferencesUtils.saveBoolean(app, SharedPreferencesUtils.SP_REQUEST_PERSSION, true)
        AppDriver.launch()
        // signed in: the app would now open its guide, where the periods are entered
        AppDriver.idleUntil { shadowOf(app).nextStartedActivity != null }
        val vm = AddReriodActVM()
        var added = 0
        vm.requestAddPeriod.observeForever { added++ }
        for ((i, s) in starts.withIndex()) {
            val d = LocalDate.now().plusDays(s)
            vm.requestAddPeriod(d.toString(), d.plusDays(4).toString(), "")
            AppDriver.idleUntil { added > i }
        }
        AppDriver.launch()
        val main = AppDriver.started() as MainActivity
        val f = main.supportFragmentManager.fragments.first { it is MainHomeFragment } as MainHomeFragment
        AppDriver.idleUntil { f.tv_head_title?.text?.isNotEmpty() == true }
        return f
    }

    /** Taps the ring on the day [date], as a finger would. */
    private fun tapDay(pie: HomePieCharView, date: LocalDate) {
        pie.draw(Canvas(Bitmap.createBitmap(pie.width, pie.height, Bitmap.Config.ARGB_8888)))
        val bean = pie.getDatas()!!.pieChartDatas!!.flatMap { it.dateList }.first { it.dateStr == date.toString() }
        val a = Math.toRadians((bean.startAngle + bean.endAngle) / 2.0 - 90)
        val r = pie.width / 2 * 0.82
        val x = (pie.width / 2 + r * cos(a)).toFloat()
        val y = (pie.width / 2 + r * sin(a)).toFloat()
        val t = SystemClock.uptimeMillis()
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun rows(f: MainHomeFragment) = f.binding.rcvList.getBaseQuickAdapter()!!.data.map { it as HabitBean }

    private fun started() = shadowOf(AppDriver.app).nextStartedActivity?.let { it.component?.className + " " + it.action + " " + it.data + " " + it.extras?.keySet()?.map { k -> k + "=" + it.extras?.get(k) } }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun explore() {
        val f = home(-40, -12)
        AppDriver.idleUntil { rows(f).isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        val main = f.mActivity
        fun save(name: String) {
            val root = main.window.decorView
            val b = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(b))
            java.io.File("/tmp/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        save("home1")
        println("HEADER " + f.tv_head_daydesc?.text + f.tk_head_daynum?.text + " " + f.tv_head_title?.text)
        val vm = AddReriodActVM()
        var added = 0
        vm.requestAddPeriod.observeForever { added++ }
        val d = LocalDate.now().minusDays(1)
        vm.requestAddPeriod(d.toString(), d.plusDays(4).toString(), "")
        AppDriver.idleUntil { added > 0 }
        AppDriver.idleUntil { f.tv_head_title?.text == "经期" }
        println("HEADER2 " + f.tv_head_daydesc?.text + f.tk_head_daynum?.text + " " + f.tv_head_title?.text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        save("home2")
    }

    private fun findTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { findTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
