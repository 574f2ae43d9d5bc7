/*
 * Checks how a tapped push notification is handled: GTListenerService reports the click,
 * XNPushActivity reads the url from its extras and finishes, and the intent it starts leads to a
 * MainActivity tab, DayMoodActivity or WebViewActivity, or to a toast for routes it cannot open.
 * mainScreen puts a user past the policy and guide onto the main screen, tap fires one
 * notification and returns the intent it started, and deliver passes that intent to the running
 * main screen and reads which main tab and record sub-tab are current. A last test covers the
 * dialog shown after the phone permission is denied.
 */
package com.caldania.zhushou

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.test.platform.app.InstrumentationRegistry
import com.caldania.zhushou.ui.activity.DayMoodActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.WebViewActivity
import com.caldania.zhushou.ui.activity.XNPushActivity
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.util.guide.GuideDataUtil
import com.igexin.sdk.message.GTNotificationMessage
import com.quatatec.getui.GTListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = AppDriver.app
    /**
     * Shadow of the main looper, used to run posted and delayed main-thread work.
     */
    private val idle get() = shadowOf(Looper.getMainLooper())

    /** J30: a tap on a notification sends its feedback and opens the page its URL names (the mine tab). */
    @Test
    fun notificationTapSendsFeedbackAndOpensItsPage() {
        val main = mainScreen()
        ShadowLog.clear()
        // Logs are cleared beforehand so the feedback line matched below can only come from this
        // tap.
        val opened = tap("native://launchapp?path=minePage")
        assertTrue(ShadowLog.getLogsForTag("PushManager").any {
            it.msg == "sendFeedbackMessage taskid = task-7, messageid = msg-7, actionid = 60002"
        })
        // The started intent must bring an existing MainActivity to the top, clearing what sits
        // above it, and carry NEW_TASK so it can start from outside an activity.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags)
        // Index 0 of deliver's result is the main pager's page; the mine path selects page 3.
        assertEquals(3, deliver(main, opened)[0])
    }

    /** Each native path picks its tab and record sub-tab or the mood page; an http URL opens the web page. */
    @Test
    fun pathsOpenTheirTabsAndPages() {
        val main = mainScreen()
        // Each expected list holds the main tab and, for paths naming a record sub-page, the
        // record pager's page; take trims deliver's pair to that length, so single-entry paths
        // ignore the sub-tab.
        for ((path, tabs) in listOf("habitPage" to listOf(1), "analysisPage" to listOf(2, 1),
                "homeCalendarPage" to listOf(2, 0), "homeCyclePage" to listOf(0))) {
            assertEquals(path, tabs, deliver(main, tap("native://launchapp?path=$path")).take(tabs.size))
        }
        // The mood path does not go through MainActivity, so only its target component is checked.
        val mood = tap("native://launchapp?path=moodChickenSoupPage")
        assertEquals(DayMoodActivity::class.java.name, mood.component!!.className)
        val url = AppDriver.server.h5Url + "html_xieyi_user.html"
        // An http URL yields an intent for WebViewActivity; building the activity from that intent
        // shows which page it loads.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, tap(url)).setup().get()
        assertEquals(url, shadowOf(web.binding.webContent).lastLoadedUrl)
        // An address without a path, and a browser route no app opens, name no page: a toast, no crash.
        shadowOf(app).checkActivities(true)
        // checkActivities(true) was set just before, so starting an activity that nothing resolves
        // throws as on a device; a route mishandled that way would fail here instead of passing
        // silently.
        for (other in listOf("mailto:help@example.org", "zhushou://route/app/browser")) {
            ShadowToast.reset()
            // Only the extras JSON is given, without the notification part, and XNPushActivity
            // must still finish and show the unsupported-route toast.
            val intent = Intent(app, XNPushActivity::class.java).putExtra("extras", """{"url":"$other"}""")
            assertTrue(Robolectric.buildActivity(XNPushActivity::class.java, intent).setup().get().isFinishing)
            assertEquals(other, "暂不支持该路由", ShadowToast.getTextOfLatestToast())
        }
    }

    /** J31: a denied permission offers "下次再说" (asks again) and "去设置" (the app's settings page). */
    @Test
    fun deniedPermissionOffersAskingAgainOrTheSettings() {
        val main = mainScreen()
        // Earlier started activities are cleared so deny reads the request this check makes.
        shadowOf(app).clearNextStartedActivities()
        main.checkEasyPermission(main.perms, 7)
        deny(main)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("您拒绝了权限申请，可能部分功能无法正常使用!", shadowOf(dialog).message)
        // The negative button asks again, starting a new permission request that the second deny
        // consumes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle.idle()
        deny(main)
        // The positive button opens the system's application-details settings for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle.idle()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)
    }

    /** A user past the policy and the guide, started from the launcher onto the main screen. */
    private fun mainScreen(): MainActivity {
        AppDriver.pastPolicy()
        // Records the guide as finished so the launch opens MainActivity rather than
        // GuideFlowActivity.
        GuideDataUtil().setCurrentFinishedStep(3)
        AppDriver.launch()
        val main = AppDriver.started() as MainActivity
        // The record tab builds its sub-tabs 200 ms after it is created.
        idle.idleFor(Duration.ofSeconds(1))
        return main
    }

    /** The push channel reports the tap to the service, then the notification opens XNPushActivity. */
    private fun tap(url: String): Intent {
        // Earlier started activities are cleared so the wait below returns only the one this tap
        // starts.
        shadowOf(app).clearNextStartedActivities()
        val message = GTNotificationMessage().apply { taskId = "task-7"; messageId = "msg-7"; title = "习惯提醒" }
        // Calls the listener's click callback directly, which sends the feedback checked in the
        // first test.
        Robolectric.buildService(GTListenerService::class.java).create().get().onNotificationMessageClicked(app, message)
        val intent = Intent(app, XNPushActivity::class.java)
            .putExtra("notification", """{"title":"习惯提醒","content":"打卡时间到了"}""")
            .putExtra("extras", """{"url":"$url"}""")
        // setup runs create, start and resume; XNPushActivity has to hand off and finish within
        // that pass.
        val push = Robolectric.buildActivity(XNPushActivity::class.java, intent).setup().get()
        assertTrue(push.isFinishing)
        var opened: Intent? = null
        // The started intent may follow posted work, so the looper is driven until one appears;
        // also keeps it and ends the wait in one step.
        AppDriver.idleUntil { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        return opened!!
    }

    /** Hands the intent to the running single-task main screen; answers its tab and record sub-tab. */
    private fun deliver(main: MainActivity, intent: Intent): List<Int> {
        // Only intents aimed at MainActivity are delivered; anything else fails here.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Delivers the intent as a new intent to the running instance, the path an intent with
        // CLEAR_TOP takes to an existing single-task activity, without recreating it.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent)
        val record = main.supportFragmentManager.fragments.first { it is MainRecordFragment } as MainRecordFragment
        // Answers the main pager's current page and the record fragment's pager page, in that
        // order.
        return listOf(main.binding.vpMainPager.currentItem, record.binding.vpContent.currentItem)
    }

    /** The system's permission screen answers "denied" to the phone permission request. */
    private fun deny(activity: Activity) {
        // Takes the pending permission request, which must be the system permission screen.
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.action)
        // Answers it with READ_PHONE_STATE denied, which makes MainActivity show the denial
        // dialog.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_PHONE_STATE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
    }
}
