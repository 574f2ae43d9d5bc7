/*
 * Drives the app's cold start under Robolectric through AppDriver: the privacy-policy dialog and
 * its refusal loop, the phone-permission request, the device sign-in, the splash's ad check and
 * the single hand-off to the guide or main screen. Each test starts from a fresh device or from a
 * user prepared by pastPolicy or signedInWithAPeriod, launches LaunchActivity, and reads the
 * outcome from started activities and services, stored preferences, the stored user and
 * Robolectric's captured logs. pastPolicy replaces RxJava's computation scheduler with a
 * TestScheduler, so releaseTimers must run after every test to put the default schedulers back for
 * the next one.
 */
package com.caldania.zhushou

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.caldania.zhushou.ui.activity.GuideFlowActivity
import com.caldania.zhushou.ui.activity.LaunchActivity
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.WebViewActivity
import com.caldania.zhushou.widget.dialog.PolicyDialog
import com.quatatec.getui.GTFactory
import com.quatatec.getui.GTListenerService
import com.telrolin.common.base.CommonViewModel
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.db.UserInfoTab
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * A getter, so every use reads AppDriver's current application rather than one captured when
     * the test object was built.
     */
    private val app get() = AppDriver.app

    /**
     * Clears the computation-scheduler handler that pastPolicy installs; without this a held
     * TestScheduler would carry over into later tests in the same JVM, and their timers would
     * never fire.
     */
    @After
    fun releaseTimers() = RxJavaPlugins.reset()

    /** J1: the policy's link opens the web page screen; agreeing stores it, starts the gated SDKs and goes on. */
    @Test
    fun agreeingToThePolicyStartsTheSdksAndGoesOn() {
        AppDriver.newDevice()
        val launch = AppDriver.launch()
        assertTrue(launch is LaunchActivity)
        // The policy dialog appears some time after launch, so the looper is driven until a dialog
        // is showing before it is cast.
        AppDriver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val policy = ShadowDialog.getLatestDialog() as PolicyDialog
        val text = policy.findViewById<TextView>(R.id.tv_content)
        // Collects every ClickableSpan over the whole content text, in text order; index 1 is the
        // link expected to open the private-policy page named in the URL asserted below.
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Calls the span's onClick directly rather than locating it by touch coordinates.
        links[1].onClick(text)
        val web = AppDriver.started() as WebViewActivity
        // The web screen is checked through its WebView shadow's last loaded URL: the server's H5
        // base followed by the page file name.
        assertEquals(AppDriver.server.h5Url + "html_xieyi_private.html", shadowOf(web.binding.webContent).lastLoadedUrl)

        // The right button agrees: it must dismiss the dialog and persist the agreement flag read
        // on the next line.
        policy.findViewById<View>(R.id.rightButton).performClick()
        assertFalse(policy.isShowing)
        assertTrue(SharedPreferencesUtils.getBoolean(app, SharedPreferencesUtils.SP_Key_AGREENGPOLICY, false))
        // The phone permission is asked once; granting it lets the start go on.
        val ask = shadowOf(app).nextStartedActivity
        // Robolectric records a runtime permission request as a started activity with this action,
        // which is how the single request is found.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.action)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Returns a granted result for READ_PHONE_STATE to LaunchActivity, as the system's
        // permission screen would, so the start can go on.
        shadowOf(launch).receiveResult(ask, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_PHONE_STATE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        assertTrue(AppDriver.started() is GuideFlowActivity)
        // The push listener service is among the SDKs held back until agreement, so it is expected
        // to have started only at this point.
        assertEquals(GTListenerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNotNull(GTFactory.getClientId(app))
        // The "AppLog" tag holding a message starting with "init" shows the gated initialisation
        // ran.
        assertTrue(ShadowLog.getLogsForTag("AppLog").any { it.msg.startsWith("init") })
    }

    /** "不同意" asks again ("我再想想" shows the policy anew); refusing a second time closes the app. */
    @Test
    fun refusingTwiceClosesTheApp() {
        AppDriver.newDevice()
        val launch = AppDriver.launch()
        AppDriver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val policy = ShadowDialog.getLatestDialog()
        // The left button refuses; it hides the policy and shows a ReusableDialog asking for
        // confirmation.
        policy.findViewById<View>(R.id.leftButton).performClick()
        var confirm = ShadowDialog.getLatestDialog() as ReusableDialog
        assertFalse(policy.isShowing)
        // The confirm's right button shows the same policy dialog again, so the old reference
        // turns visible and LaunchActivity keeps running.
        confirm.findViewById<View>(R.id.rightButton).performClick()
        assertTrue(policy.isShowing)
        assertFalse(launch.isFinishing)

        policy.findViewById<View>(R.id.leftButton).performClick()
        confirm = ShadowDialog.getLatestDialog() as ReusableDialog
        // On the second refusal the confirm's left button finishes LaunchActivity, and the
        // agreement flag must still be unset.
        confirm.findViewById<View>(R.id.leftButton).performClick()
        assertTrue(launch.isFinishing)
        assertFalse(SharedPreferencesUtils.getBoolean(app, SharedPreferencesUtils.SP_Key_AGREENGPOLICY, false))
    }

    /** J2: the device signs in, the user is stored and its token goes with later calls; a new user goes to the guide. */
    @Test
    fun deviceSignInStoresTheUserAndANewUserGoesToTheGuide() {
        // Agreement and the permission are already in place, so the launch goes straight to the
        // device sign-in.
        pastPolicy()
        AppDriver.launch()
        assertTrue(AppDriver.started() is GuideFlowActivity)
        // The sign-in must have stored a user with a non-empty id and token; isPeriod is false
        // because no period has been entered yet.
        val user = DBUtil.getPresentCustomDB()!!
        assertTrue(user.userId!!.isNotEmpty() && user.token!!.isNotEmpty())
        assertEquals(false, user.isPeriod)

        // Logs are cleared so only what addPeriod triggers is inspected next.
        ShadowLog.clear()
        addPeriod()
        // The server knew the token: no fresh sign-in was needed.
        assertTrue(ShadowLog.getLogsForTag("ResponseInterceptor").isEmpty())
        // The stored token is unchanged, confirming no new sign-in replaced it.
        assertEquals(user.token, DBUtil.getPresentCustomDB()!!.token)
    }

    /**
     * A returning user with a period whose stored token has expired: the start signs in again, and J4
     * the splash asks the ad stand-in, which serves none, then opens the main screen.
     */
    @Test
    fun returningUserWithAPeriodSignsInAgainAndReachesTheMainScreen() {
        val user = signedInWithAPeriod()
        // Keeps the user id but stores a token the server does not know, so the launch has to sign
        // in again for the same account.
        DBUtil.savePresentCustomDB(UserInfoTab().apply { userId = user.userId; token = "expired" })

        ShadowLog.clear()
        AppDriver.launch()
        assertTrue(AppDriver.started() is MainActivity)
        // The "MidasAdSdk" log reporting "no ad" shows the splash asked for an ad before moving on
        // to MainActivity.
        assertTrue(ShadowLog.getLogsForTag("MidasAdSdk").any { it.msg.contains("no ad") })
        val stored = DBUtil.getPresentCustomDB()!!
        // After signing in again the stored token equals the one from the first sign-in, and the
        // period flag is restored from the server.
        assertEquals(user.token, stored.token)
        assertEquals(true, stored.isPeriod)
    }

    /** Home pressed during the start and the app opened again a while later: the start goes on once, to one main screen. */
    @Test
    fun returningDuringTheStartDoesNotStartItAgain() {
        signedInWithAPeriod()
        val launch = AppDriver.launch()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Pause, stop, restart, start and resume are called by hand on the same instance, as Home
        // followed by reopening the app would.
        instrumentation.callActivityOnPause(launch)
        instrumentation.callActivityOnStop(launch)
        Thread.sleep(1050) // longer than the double-start guard
        instrumentation.callActivityOnRestart(launch)
        instrumentation.callActivityOnStart(launch)
        instrumentation.callActivityOnResume(launch)
        // For three seconds of wall-clock time the main looper is run and every started activity
        // is drained, counting MainActivity starts; a second start triggered by onRestart or
        // onResume would make the count 2.
        var mains = 0
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            while (true) {
                // nextStartedActivity removes each entry it returns, so this inner loop empties
                // the queue and stops at null.
                val started = shadowOf(app).nextStartedActivity ?: break
                if (started.component?.className == MainActivity::class.java.name) mains++
            }
            Thread.sleep(20)
        }
        assertEquals(1, mains)
    }

    /**
     * A new device whose user has agreed and been asked for the permission. LaunchActivity drops a
     * sign-in slower than its 2 s timer; the first call of a JVM can take that long here, so RxJava's
     * timers are held (as Robolectric holds the main looper's) and the sign-in always answers first.
     */
    private fun pastPolicy() {
        AppDriver.pastPolicy()
        // A new TestScheduler per request means computation timers, such as LaunchActivity's 2 s
        // one, only fire when advanced, and nothing here advances them.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
    }

    /** A user past the policy, signed in on this device, who entered a period around today. */
    private fun signedInWithAPeriod(): UserInfoTab {
        pastPolicy()
        var user: UserInfoTab? = null
        // observeForever needs no lifecycle owner; the lambda only captures the user the login
        // LiveData delivers.
        CommonViewModel().requestLogin().observeForever { user = it }
        AppDriver.idleUntil { user != null }
        addPeriod()
        return user!!
    }

    /**
     * Enters a period from three days ago to one day ahead: start = now − 3, end = start + 4; on
     * the 10th that is the 7th to the 11th, so it covers today.
     */
    private fun addPeriod() = LocalDate.now().minusDays(3).let { AppDriver.addPeriod(it, it.plusDays(4)) }
}
