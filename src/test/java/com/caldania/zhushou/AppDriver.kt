/*
 * Tests call these helpers to run the app end to end. newDevice resets static state and points the
 * app at the in-JVM server; launch and started create activities as the system would; idleUntil
 * pumps the main looper while replies arrive. One server instance serves every test in the JVM.
 * newDevice must run first, directly or through pastPolicy or mainWith, because it sets the URLs
 * and the device id that a launch reads.
 */
package com.caldania.zhushou

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldania.server.HealthServer
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.viewmodel.AddReriodActVM
import com.efs.sdk.base.EfsReporter
import com.telrolin.common.util.ActivityUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.util.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate
import java.util.UUID

/**
 * Runs the app under Robolectric the way Android and a user would: the replacement server from
 * stubs/ runs in this JVM and the app is pointed at it through its two system properties; each
 * test is a new device (its own ANDROID_ID, so the server signs in a new user); the activities
 * the app starts are created as Android would create them.
 */
object AppDriver {
    /**
     * Port 0 lets the OS choose a free port; the server then stays up for the JVM's life unless
     * stopped.
     */
    val server: HealthServer by lazy { HealthServer().also { it.start(0) } }

    /**
     * Read on every use, because Robolectric builds a new Application for each test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** When this device last started the app; 0 for a device that has not. */
    private var launchedAt = 0L

    /**
     * Points the app at the server and gives this run a device id of its own. A device starts the
     * app in a new process; here the app's own statics outlive each test's Application, so those a
     * start depends on are set as a new process has them.
     */
    fun newDevice(): String {
        // Points ARouter's held context at this test's Application, not a finished one.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app)
        // Clears the tap-debounce timestamp so a test's first tap is not dropped as too soon after
        // an earlier test's.
        ReflectionHelpers.setStaticField(ViewUtils::class.java, "lastClickTime", 0L)
        launchedAt = 0L
        // With the default instance null, EventBus.getDefault builds a new bus, dropping
        // subscribers from earlier tests.
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        // Empties the app's activity stack of earlier tests' activities.
        ReflectionHelpers.getStaticField<MutableList<*>>(ActivityUtil::class.java, "activityStack").clear()
        System.setProperty("zhushou.api.url", server.apiUrl)
        System.setProperty("zhushou.h5.url", server.h5Url)
        val id = UUID.randomUUID().toString()
        // Written into Settings.Secure, where the app reads it as it would on a phone.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
        return id
    }

    /** A new device whose user has agreed to the policy and been asked for the permission. */
    fun pastPolicy() {
        newDevice()
        // Stored as if the user had tapped agree; AppStartTest shows this flag gates the SDKs.
        SharedPreferencesUtils.saveBoolean(app, SharedPreferencesUtils.SP_Key_AGREENGPOLICY, true)
        // Both flags must be saved before launch reads them.
        SharedPreferencesUtils.saveBoolean(app, SharedPreferencesUtils.SP_REQUEST_PERSSION, true)
    }

    /** A period from [start] to [end], saved as the period screen saves it. */
    fun addPeriod(start: LocalDate, end: LocalDate) {
        // A fresh view model per call, so its LiveData starts at null and a non-null value means
        // this request answered.
        val vm = AddReriodActVM()
        vm.requestAddPeriod(start.toString(), end.toString(), "")
        idleUntil { vm.requestAddPeriod.value != null }
    }

    /** Runs the main looper until [done] holds, while the server's answers come in. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        // A wall-clock deadline, because the server answers on its own threads in real time.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs everything queued on the paused main looper, so results that were posted are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Throws IllegalStateException once timeoutMs passes without done holding.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // Gives the server's threads real time before the next pass.
            Thread.sleep(20)
        }
    }

    /** Waits for the app to start an activity and creates it, as Android would. */
    fun started(timeoutMs: Long = 15000): Activity {
        var intent: Intent? = null
        // Each nextStartedActivity call takes one intent off the queue; the lambda keeps the first
        // non-null one.
        idleUntil(timeoutMs) { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        // Non-null here, since idleUntil returns only after capturing an intent, and throws
        // otherwise.
        return create(intent!!)
    }

    /** Creates, starts and resumes the activity [intent] names. */
    private fun create(intent: Intent): Activity {
        // Loads the intent's component class and casts it unchecked to an Activity class.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create through resume; the reporters are switched off after every activity,
        // since the app may build new ones at any start.
        return Robolectric.buildActivity(cls, intent).setup().get().also { offlineApm() }
    }

    /**
     * This host has no internet, yet Robolectric reports a connected network. UMeng APM's reporter
     * (started with the app's SDKs) would then refresh its config from its unreachable server over
     * and over on its own thread, each failed https attempt holding a socket until a GC, until the
     * JVM runs out of file handles and fails to load classes. A device without network skips that
     * refresh; here it is switched off through the reporter's own setter once the app has built it.
     */
    private fun offlineApm() =
        ReflectionHelpers.getStaticField<Map<String, EfsReporter>>(EfsReporter.Builder::class.java, "sInstanceMap")
            .values.forEach { it.setEnableRefreshConfigFromRemote(false) }

    /**
     * Launches the manifest's launcher activity. A start within 1 s of the one before skips its
     * sign-in (LaunchActivity's double-start guard), so a restart waits that out as a user's would.
     */
    fun launch(): Activity {
        // Sleeps until 1050 ms after the last launch, 50 ms over the guard. On a first launch
        // launchedAt is 0, the sum lies far in the past and maxOf gives 0.
        Thread.sleep(maxOf(0, launchedAt + 1050 - System.currentTimeMillis()))
        return create(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            .also { launchedAt = System.currentTimeMillis() }
    }

    /**
     * A new user past the policy, signed in on a first start (whose guide is left unopened), who
     * entered these periods; returns the main screen of the next start.
     */
    fun mainWith(vararg periods: Pair<LocalDate, LocalDate>): MainActivity {
        pastPolicy()
        launch()
        // Consumes the first start's next-screen intent without creating it, which also waits out
        // the sign-in.
        idleUntil { shadowOf(app).nextStartedActivity != null }
        // Added after sign-in, so the server stores them for this user.
        for ((start, end) in periods) addPeriod(start, end)
        // The second launch runs after the guard wait, so it signs in and opens the main screen.
        launch()
        // A ClassCastException if the second start opens anything else.
        return started() as MainActivity
    }

    /** The texts of [v] and the text views under it, in layout order. */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
