/*
 * Runs the home tab and the web page screen under Robolectric, starting from user state that
 * AppDriver sets up and then acting on real views while asserting on shown text, adapter data and
 * started intents. Tests rely on the main looper being idled after each action because clicks and
 * answers post their work, and they wait with AppDriver.idleUntil where a result depends on a
 * server answer. The private helpers at the end turn gestures into events: tapDay turns a day
 * cell's angles into a touch point on the ring, row scrolls a list row into view, opened takes the
 * next started intent, and bridge sends a message through the page's JavaScript interface and
 * unwraps the reply.
 */
package com.caldania.zhushou

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caldania.zhushou.ui.activity.DayMoodActivity
import com.caldania.zhushou.ui.activity.HabitSettingActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.PushPermissionActivity
import com.caldania.zhushou.ui.activity.WebViewActivity
import com.caldania.zhushou.ui.fragment.MainHabitFragment
import com.caldania.zhushou.ui.fragment.MainHomeFragment
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.caldania.zhushou.widget.piechart.HomePieCharView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.common.util.DBUtil
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.HomePageListDatas
import com.telrolin.library_model.bean.SpecialColumn
import com.telrolin.library_model.bean.piechart.PieChartDatas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import kotlin.math.cos
import kotlin.math.sin

/**
 * The home tab (J10 to J14) and the web page screen (J29), run from the app's start against the
 * replacement server. Periods of 5 days at today-40 and today-12 make a 28-day cycle in which
 * today is the 8th day after the period: period -12..-8, beauty week -7..-1, fat-loss week 0..8,
 * pre-period 9..15.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Read once per test instance, and JUnit makes a new instance for each test method, so every
     * date inside one test counts from the same day.
     */
    private val today = LocalDate.now()

    @Test
    fun j10HomeShowsTodaysPhaseAndTheTappedOne() {
        val f = home()
        val pie = f.mHeadPieChart!!
        // The latest period ends at today-8, so today is 8 days after it and falls inside the
        // fat-loss week 0..8.
        assertEquals("经后第8 黄金减脂期", header(f))
        // Drawn onto an off-screen bitmap first, as tapDay also does before it reads cell angles.
        draw(pie)
        assertEquals(PieChartDatas.PART_ID_SPORT, pie.mSelectPartId)
        assertEquals(PieChartDatas.PART_ID_SPORT, pie.mCurrentPartId) // 今 is marked in that part
        // The period starts at today-12, so today-10 is its day 1, 2, 3 counted from -12, which
        // gives the 3rd period day.
        tapDay(pie, today.minusDays(10))
        assertEquals("经期第3 经期", header(f))
        assertEquals(PieChartDatas.PART_ID_PERIOD, pie.mSelectPartId)
        // Today+10 lies in the pre-period 9..15, and the next period starts at +16, so it is 6
        // days away.
        tapDay(pie, today.plusDays(10))
        assertEquals("距下次经期6 经前期", header(f))
        tapDay(pie, today)
        // A period from today-1 to today+3 makes today its 2nd day once the page reloads.
        addPeriod(-1) // EventAddedPeriod reloads the page
        AppDriver.idleUntil { header(f) == "经期第2 经期" }
    }

    /** The phase guide over the screen: once a phase by itself, and again on a tap of the title. */
    @Test
    fun j10PhaseGuideShowsOnceAPhaseAndOnTheTitle() {
        val f = home()
        val decor = f.requireActivity().window.decorView as ViewGroup
        // The decor view's first child holds the activity content, so any extra last child is
        // taken to be the guide laid over it.
        fun guide() = if (decor.childCount > 1) decor.getChildAt(decor.childCount - 1) else null
        AppDriver.idleUntil { guide() != null }
        assertTrue(texts(guide()!!).contains("经期结束后第二周左右"))
        guide()!!.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals(null, guide())
        tapDay(f.mHeadPieChart!!, today.minusDays(10))
        assertTrue(texts(guide()!!).contains("经期约3~7天"))
        guide()!!.findViewById<View>(R.id.btn_commit).performClick()
        // The fat-loss guide was already shown once, so returning to today brings up no guide.
        tapDay(f.mHeadPieChart!!, today)
        assertEquals(null, guide())
        f.ll_head_title!!.performClick()
        assertTrue(texts(guide()!!).contains("经期结束后第二周左右"))
    }

    @Test
    fun j10ErrorViewRetriesAndPullRefreshes() {
        val f = home()
        var answers = 0
        // observeForever at once delivers the value already held, so the count is 1 here, 2 after
        // the empty data, 3 after the retry answer and 4 after the pull refresh.
        f.mViewModel.getHomePageDatas.observeForever { answers++ }
        f.mViewModel.getHomePageDatas.value = HomePageDatas() // a cycle without its dates
        val empty = f.mEmptyView!!
        assertTrue(empty.isShowing)
        assertEquals(listOf("周期数据加载异常", "重新加载"), texts(empty))
        // The third child is the one that retries; the two texts checked above come from its
        // visible children.
        empty.getChildAt(2).performClick()
        AppDriver.idleUntil { answers == 3 }
        assertEquals(today.minusDays(12).toString(), f.mViewModel.getHomePageDatas.value!!.periodStart)
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // reaches it and onRefresh runs without a drag gesture.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(f.binding.splRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppDriver.idleUntil { answers == 4 }
        assertFalse(f.binding.splRefresh.isRefreshing)
    }

    @Test
    fun j11PhaseExplainerOpensThePhasePage() {
        val f = home()
        // Today-3 is in the beauty week -7..-1, whose part id 2 shows up in the phase page path.
        tapDay(f.mHeadPieChart!!, today.minusDays(3))
        f.tv_head_intent!!.performClick()
        val web = AppDriver.started() as WebViewActivity
        assertEquals(AppDriver.server.h5Url + "phase/2.html", shadowOf(web.binding.webContent).lastLoadedUrl)
    }

    @Test
    fun j12ListFollowsTheSelectedPhaseAndOpensItsPages() {
        val f = home()
        AppDriver.idleUntil { rows(f).isNotEmpty() }
        // These rows belong to the fat-loss phase that is selected when the tab first opens.
        assertEquals(listOf("燃脂跳操", "快走一万步", "控糖小知识", "喝一杯温水", "每日心情"), rows(f).map { it.name })
        tapDay(f.mHeadPieChart!!, today.minusDays(3))
        AppDriver.idleUntil { rows(f).first().name == "面膜护理" }
        assertEquals(listOf("面膜护理", "补铁饮食指南", "早睡不熬夜", "喝一杯温水", "每日心情"), rows(f).map { it.name })
        val wiki = f.rcv_head_recommend!!
        assertEquals(2, wiki.getBaseQuickAdapter()!!.data.size)
        wiki.getChildAt(1).performClick()
        assertEquals(AppDriver.server.h5Url + "encyclopedia/202.html", opened(WebViewActivity::class.java).getStringExtra("intentkey_url"))
        val column = f.rcv_head_zhuanlan!!.getChildAt(0)
        // The column's 3 habits are laid out two to a row, giving 2 rows, the same 2+1 split that
        // columnHabitsGoTwoToARow checks for this phase.
        assertEquals(2, column.findViewById<RecyclerView>(R.id.rcv_parent).childCount) // 3 habits, 2 rows
        column.findViewById<View>(R.id.iv_icon).performClick()
        assertEquals(AppDriver.server.h5Url + "column/2.html", opened(WebViewActivity::class.java).getStringExtra("intentkey_url"))
        row(f, "补铁饮食指南").performClick()
        assertEquals(AppDriver.server.h5Url + "habit/5.html", opened(WebViewActivity::class.java).getStringExtra("intentkey_url"))
        row(f, "每日心情").performClick()
        opened(DayMoodActivity::class.java)
    }

    @Test
    fun j13HabitAddedInOneTapOrThroughItsSettings() {
        val f = home()
        val main = f.mActivity as MainActivity
        AppDriver.idleUntil { rows(f).isNotEmpty() }
        // A tap on the status area adds this habit at once, and its row switches to item type 2
        // with the added label.
        row(f, "控糖小知识").findViewById<View>(R.id.ll_status).performClick()
        AppDriver.idleUntil { rows(f)[2].itemType == 2 }
        assertEquals(listOf("控糖小知识", "文章", "减脂期吃对碳水", "12:30", "已添加"), texts(row(f, "控糖小知识")))
        val tip = shadowOf(AppDriver.app).latestPopupWindow
        assertTrue(tip.isShowing)
        assertEquals(listOf("成功添加！可在【习惯】页进行打卡确认～"), texts(tip.contentView))
        val habits = main.supportFragmentManager.fragments.first { it is MainHabitFragment } as MainHabitFragment
        AppDriver.idleUntil { habits.binding.rcvContent.getBaseQuickAdapter()!!.data.any { (it as HabitBean).name == "控糖小知识" } }
        // Half a second of looper time passes before the navigation badge is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val badge = main.binding.navigation.getChildAt(1).findViewById<TextView>(R.id.tv_btm_tip)
        assertEquals(View.VISIBLE, badge.visibility)
        row(f, "喝一杯温水").findViewById<View>(R.id.ll_status).performClick()
        AppDriver.idleUntil { rows(f)[3].itemType == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The second addition leaves the latest popup as the same object, so no new tip was shown.
        assertSame(tip, shadowOf(AppDriver.app).latestPopupWindow) // the tip only once
        // This habit opens its settings screen instead of being added directly, and the habit
        // travels as a serializable extra.
        row(f, "燃脂跳操").findViewById<View>(R.id.ll_status).performClick() // asks for a custom plan
        val settings = opened(HabitSettingActivity::class.java)
        assertEquals("燃脂跳操", (settings.getSerializableExtra(HabitSettingActivity.Key_Params) as HabitBean).name)
    }

    @Test
    fun j14j28NotificationBarOpensTheAskingPageOrClosesForGood() {
        val notifications = shadowOf(AppDriver.app.getSystemService(NotificationManager::class.java))
        // With notifications off, the home header shows the permission bar.
        notifications.setNotificationsEnabled(false)
        val f = home()
        assertEquals(View.VISIBLE, f.ll_head_permission!!.visibility)
        f.mHeadView!!.findViewById<View>(R.id.tv_open_permission).performClick()
        // Robolectric records started intents without starting their activities, so the asking
        // page is built from the recorded intent.
        val asking = Robolectric.buildActivity(PushPermissionActivity::class.java, opened(PushPermissionActivity::class.java)).setup()
        asking.get().binding.tvCommit.performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(AppDriver.app).nextStartedActivity.action)
        asking.pause().stop()
        notifications.setNotificationsEnabled(true) // turned on in the settings, then back
        // Coming back from the settings with notifications now on, the page closes once the server
        // holds the switch.
        asking.restart().start().resume()
        AppDriver.idleUntil { asking.get().isFinishing } // once the server has the switch
        f.mHeadView!!.findViewById<View>(R.id.iv_close_permission).performClick()
        assertEquals(View.GONE, f.ll_head_permission!!.visibility)
        // After a fresh launch the bar stays hidden, so closing it is kept across starts.
        launch()
        val again = mainHome(AppDriver.started() as MainActivity)
        assertEquals(View.GONE, again.ll_head_permission!!.visibility)
    }

    @Test
    fun j29WebPageLoadsGoesBackAndAnswersTheBridge() {
        val f = home()
        f.tv_head_intent!!.performClick()
        val web = AppDriver.started() as WebViewActivity
        val view = web.binding.webContent
        // The first loaded page is kept so the back navigation below can be checked against it.
        val page = shadowOf(view).lastLoadedUrl
        assertEquals(web.getString(R.string.app_name), web.binding.topbar.tvTopbarTitle.text.toString())
        // Progress below 100 shows the bar, and 100 hides it as INVISIBLE rather than GONE.
        shadowOf(view).webChromeClient.onProgressChanged(view, 40)
        assertEquals(View.VISIBLE, web.binding.pbProgress.visibility)
        shadowOf(view).webChromeClient.onProgressChanged(view, 100)
        assertEquals(View.INVISIBLE, web.binding.pbProgress.visibility)

        // Replies arrive as a JSON string literal inside the JavaScript call, so expected values
        // carry escaped quotes.
        assertEquals("\"${web.getString(R.string.app_name)}\"", bridge(view, "getAppName"))
        assertEquals("\"{\\\"token\\\":\\\"${DBUtil.presentCustomDB!!.token}\\\"}\"", bridge(view, "getAccessToken"))
        assertTrue(bridge(view, "getUser").contains("\\\"userId\\\":\\\"${DBUtil.getUserNo()}\\\""))
        val browser = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"))
        // Without a resolver registered for the view intent, nothing could handle the browser
        // link.
        shadowOf(web.packageManager).addResolveInfoForIntent(browser, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        bridge(view, "openBrowser", "{\"url\":\"https://example.org/\"}")
        assertEquals(browser.data, shadowOf(AppDriver.app).nextStartedActivity.data)
        // Another site's page gets neither the headers, the token nor the user, and no insecure
        // content runs in a secure page; a link to a new window opens in this one.
        view.loadUrl("https://example.org/")
        // After a page from another site is loaded, each of these methods answers with the
        // undefined-function reply with code 1.
        for (method in listOf("getAccessToken", "getUser", "getPlatform")) {
            assertEquals(method, "\"{\\\"msg\\\":\\\"fun is undefined\\\",\\\"code\\\":1}\"", bridge(view, method))
        }
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        assertFalse(view.settings.supportMultipleWindows())

        // With two history entries the back press goes back one page instead of finishing the
        // screen.
        shadowOf(view).pushEntryToHistory(page)
        shadowOf(view).pushEntryToHistory(AppDriver.server.h5Url + "phase/1.html")
        web.onBackPressed()
        assertEquals(page, view.url)
        assertFalse(web.isFinishing)
        bridge(view, "closePage")
        assertTrue(web.isFinishing)
    }

    @Test
    fun dayBelongsToThePhaseWhoseDatesHoldIt() {
        // At 800 by 800 pixels the ring centre is at 400, and 728 is 400 plus 0.82 times 400, the
        // same ring radius tapDay uses, at the ring's rightmost point.
        val pie = HomePieCharView(AppDriver.app, null)
        // A tap on the ring before it has data picks nothing.
        pie.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        touch(pie, 728f, 400f)
        pie.setDatas(HomePageDatas().apply {
            periodStart = "2024-02-26"; periodEnd = "2024-03-01"
            beautyGoldenWeekStart = "2024-03-02"; beautyGoldenWeekEnd = "2024-03-08"
            movementGoldenWeekStart = "2024-03-09"; movementGoldenWeekEnd = "2024-03-17"
            prePeriodStart = "2024-03-18"; prePeriodEnd = "2024-03-24"
        })
        // Each phase is probed at its first and last days, so both ends of a date range count as
        // inside it; 2024 is a leap year, so the 29th of February exists.
        val phases = listOf("2024-02-26", "2024-02-29", "2024-03-01", "2024-03-02", "2024-03-08", "2024-03-09",
            "2024-03-17", "2024-03-18", "2024-03-24", "2024-02-25", "2024-03-25")
            .map { pie.setSelectDay(it); pie.mSelectPartId }
        assertEquals(listOf(1, 1, 1, 2, 2, 3, 3, 4, 4, 4, 4), phases) // a day outside the cycle falls to the pre-period
    }

    @Test
    fun columnHabitsGoTwoToARow() {
        signIn()
        // The view model is called directly, so no fragment filters its answers by phase.
        val vm = MainHomeVM()
        for ((type, expected) in listOf(
            1 to listOf(listOf("喝一杯温水", "热敷小腹"), listOf("经期舒缓瑜伽", "早睡不熬夜")),
            2 to listOf(listOf("面膜护理", "补铁饮食指南"), listOf("早睡不熬夜")))) {
            vm.getHomePageListDatas(type)
            AppDriver.idleUntil { vm.getHomePageListDatas.value?.periodType == type }
            // Each answer carries one column, whose mHabitList holds the habits split into rows of
            // at most two.
            val column = vm.getHomePageListDatas.value!!.specialColumnList!!.single()
            assertEquals(expected, column.mHabitList!!.map { r -> r.map { it.name } })
            // Every habit in the column also comes back marked for the home page.
            assertTrue(column.habitList!!.all { it.isHomePage == true })
        }
    }

    @Test
    fun listForAnotherPhaseIsDropped() {
        val f = home()
        AppDriver.idleUntil { rows(f).isNotEmpty() }
        val shown = rows(f).map { it.name }
        val columns = f.rcv_head_zhuanlan!!.getBaseQuickAdapter()!!.data.map { (it as SpecialColumn).name }
        // The selected phase is the fat-loss phase, so an answer tagged with period type 1 must
        // leave both the rows and the columns unchanged.
        f.mViewModel.getHomePageListDatas(1) // a late answer for the period phase
        AppDriver.idleUntil { f.mViewModel.getHomePageListDatas.value?.periodType == 1 }
        assertEquals(shown, rows(f).map { it.name })
        assertEquals(columns, f.rcv_head_zhuanlan!!.getBaseQuickAdapter()!!.data.map { (it as SpecialColumn).name })
        // An answer for this phase with no habits empties the list, so its empty view shows.
        f.mViewModel.getHomePageListDatas.value = HomePageListDatas().apply { periodType = PieChartDatas.PART_ID_SPORT }
        assertEquals(emptyList<HabitBean>(), rows(f))
    }

    /** A new user past the policy and the permission prompt, signed in by the app's start. */
    private fun signIn() {
        AppDriver.pastPolicy()
        launch()
        // The launch ends by starting one more screen, and that recorded intent is left
        // unconsumed.
        AppDriver.idleUntil { shadowOf(AppDriver.app).nextStartedActivity != null } // the guide, left unopened
    }

    /** The home tab of a user who entered periods at today-40 and today-12, once its header is set. */
    private fun home(): MainHomeFragment =
        mainHome(AppDriver.mainWith(today.minusDays(40) to today.minusDays(36), today.minusDays(12) to today.minusDays(8)))

    private fun launch() = AppDriver.launch()

    private fun mainHome(main: MainActivity): MainHomeFragment {
        val f = main.supportFragmentManager.fragments.first { it is MainHomeFragment } as MainHomeFragment
        // The header title is set only after the first page data arrives, so tests start with a
        // filled header.
        AppDriver.idleUntil { f.tv_head_title?.text?.isNotEmpty() == true }
        return f
    }

    /** A 5-day period from today+[start], saved as the period screen saves it. */
    private fun addPeriod(start: Long) = AppDriver.addPeriod(today.plusDays(start), today.plusDays(start + 4))

    /**
     * Joins the day text and the day number, then a space and the phase title, for example the day
     * text, then 8, then the fat-loss title.
     */
    private fun header(f: MainHomeFragment) = "${f.tv_head_daydesc!!.text}${f.tk_head_daynum!!.text} ${f.tv_head_title!!.text}"

    private fun draw(pie: HomePieCharView) = pie.draw(Canvas(Bitmap.createBitmap(pie.width, pie.height, Bitmap.Config.ARGB_8888)))

    /** Taps the ring at the middle of [date]'s cell, as a finger would. */
    private fun tapDay(pie: HomePieCharView, date: LocalDate) {
        draw(pie)
        // The cell's angles are read from the pie's data after drawing, matched by its ISO date
        // string, and the matching cell must exist.
        val cell = pie.getDatas()!!.pieChartDatas!!.flatMap { it.dateList }.first { it.dateStr == date.toString() }
        // Cell angles count clockwise from the top in degrees; taking away 90 turns them into
        // screen angles counted from the right, with y growing down. For a cell spanning 0 to 10
        // degrees the midpoint 5 gives minus 85 degrees, just right of the top centre.
        val angle = Math.toRadians((cell.startAngle + cell.endAngle) / 2.0 - 90)
        // The half width is divided as an integer and then scaled, so an 800-pixel ring gives r =
        // 328; the centre is taken as width/2 on both axes.
        val r = pie.width / 2 * 0.82
        val x = (pie.width / 2 + r * cos(angle)).toFloat()
        val y = (pie.width / 2 + r * sin(angle)).toFloat()
        touch(pie, x, y)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the day number rolls to its value
    }

    /** A finger's tap on the ring at ([x], [y]). */
    private fun touch(pie: HomePieCharView, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart read as a tap rather than a drag.
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun rows(f: MainHomeFragment) = f.binding.rcvList.getBaseQuickAdapter()!!.data.map { it as HabitBean }

    /** The list row of the habit [name], scrolled into view. */
    private fun row(f: MainHomeFragment, name: String): View {
        val list = f.binding.rcvList
        // Data indexes leave out the adapter's header views, so the header count is added to get
        // the adapter position; check stops the test if the name is absent.
        val pos = rows(f).indexOfFirst { it.name == name }.also { check(it >= 0) } + list.getBaseQuickAdapter()!!.headerLayoutCount
        list.scrollToPosition(pos)
        // Idling lets RecyclerView lay out the scrolled position before the view holder is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The intent of the screen the app just opened, which must be [screen]. */
    private fun opened(screen: Class<*>): Intent {
        // Idling first lets posted click handlers start their screen, and nextStartedActivity
        // takes the intent off the queue, so each call sees the next one.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return intent
    }

    /** What the page gets back after sending [method] to the bridge's "func" handler. */
    private fun bridge(view: BridgeWebView, method: String, data: String = "null"): String {
        val page = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge") as BridgeWebView.Bridge
        // The message goes to the handler named func, with the method name inside its data and a
        // callback id built from the method so the reply can be matched.
        page.send("{\"handlerName\":\"func\",\"data\":{\"method\":\"$method\",\"data\":$data},\"callbackId\":\"cb_$method\"}")
        shadowOf(Looper.getMainLooper()).idle()
        // The reply is a call to the response function with the callback id and a JSON argument;
        // taking off the prefix and the closing parenthesis leaves only that argument.
        return shadowOf(view).lastEvaluatedJavascript.removePrefix("window.WebViewJavascriptBridgeResponse(\"cb_$method\", ").removeSuffix(")")
    }

    /**
     * Walks visible views depth first, so texts come in layout order, and a hidden group drops its
     * whole subtree.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
