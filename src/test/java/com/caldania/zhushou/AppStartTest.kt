/*
 * Checks the manifest's Application on a fresh install: push, its client id and AppLog all stay
 * off until the policy is agreed. It then stores a LitePal user and the agreement and calls
 * onCreate again, as a new process would. It expects the push service, a client id and an AppLog
 * init line, and finds the same user still stored.
 */
package com.caldania.zhushou

import com.quatatec.getui.GTFactory
import com.quatatec.getui.GTListenerService
import com.telrolin.common.CommonApplication
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.library_model.db.UserInfoTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Robolectric starts AppContext from the manifest on a new install: nothing gated on the policy
     * starts. Once agreed, the next start of the process starts push and AppLog, and the stored user
     * is still there.
     */
    @Test
    fun theStoredAgreementGatesTheSdksAndTheUserSurvivesARestart() {
        val app = AppDriver.app
        assertTrue(app is AppContext)
        // The shared context is the very instance Robolectric created.
        assertSame(app, CommonApplication.commonAppContext)
        assertNull(GTFactory.getClientId(app))
        // No service started means push was never started.
        assertNull(shadowOf(app).peekNextStartedService())
        assertTrue(ShadowLog.getLogsForTag("AppLog").isEmpty())

        // Saved before the second onCreate, so that start must keep the row, not replace it.
        DBUtil.savePresentCustomDB(UserInfoTab().apply { userId = "100042"; token = "t42"; isPeriod = true })
        SharedPreferencesUtils.saveBoolean(app, SharedPreferencesUtils.SP_Key_AGREENGPOLICY, true)
        // A second onCreate stands in for the next process start reading the stored agreement.
        app.onCreate()
        // The first service the agreed start launches is the push listener.
        assertEquals(GTListenerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(GTFactory.getClientId(app)!!.isNotEmpty())
        assertTrue(ShadowLog.getLogsForTag("AppLog").any { it.msg.startsWith("init") })
        val user = DBUtil.getPresentCustomDB()!!
        assertEquals("100042" to "t42", user.userId to user.token)
    }
}
