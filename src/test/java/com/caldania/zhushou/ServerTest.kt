/*
 * Robolectric tests that drive the app's view models end to end. Each test starts with
 * AppDriver.newDevice() and signs in through CommonViewModel, then watches LiveData with
 * observeForever while AppDriver.idleUntil runs until a result arrives. The user record that
 * DBUtil keeps is the state the calls share: sign-in stores it, and the period requests read its
 * token, which the second test overwrites.
 */
package com.caldania.zhushou

import com.caldania.zhushou.viewmodel.AddReriodActVM
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.telrolin.common.base.CommonViewModel
import com.telrolin.common.util.DBUtil
import com.telrolin.library_model.bean.MainCalendarDatas
import com.telrolin.library_model.db.UserInfoTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ServerTest {
    /** Signs in, adds a period and reads it back with the forecast of the cycles that follow. */
    @Test
    fun signInAddAPeriodAndReadItBackWithItsForecast() {
        AppDriver.newDevice()
        // A new user has no periods yet, so the first sign-in reports isPeriod false.
        val user = signIn()
        assertEquals(false, user.isPeriod)
        assertEquals(user.token, DBUtil.getPresentCustomDB()!!.token)

        // The period runs from today − 3 to today + 1, which is five days counting both ends.
        val start = LocalDate.now().minusDays(3)
        val vm = AddReriodActVM()
        var added = false
        vm.requestAddPeriod.observeForever { added = true }
        vm.requestAddPeriod(start.toString(), start.plusDays(4).toString(), "")
        AppDriver.idleUntil { added }

        val (datas, error) = periods()
        assertNull(error)
        // Exactly one period is listed, and allPeriodDays then gives each of its days, offsets 0
        // to 4.
        assertEquals(listOf("$start" to "${start.plusDays(4)}"), datas!!.list!!.map { it.periodStart to it.periodEnd })
        assertEquals((0L..4).map { "${start.plusDays(it)}" }, datas.allPeriodDays)
        // One period: the cycles ahead repeat its 5 days every 28 days (the default cycle).
        val next = datas.forecast!!.first()
        assertEquals("${start.plusDays(28)}" to "${start.plusDays(32)}", next.periodStart to next.periodEnd)

        // A second sign-in keeps the same userId and token, and isPeriod now turns true because of
        // the added period.
        val again = signIn()
        assertEquals(user.userId to user.token, again.userId to again.token)
        assertEquals(true, again.isPeriod)
    }

    /** A token the server doesn't know is answered by a fresh sign-in, and the call goes through. */
    @Test
    fun anExpiredTokenIsAnsweredByAFreshSignIn() {
        AppDriver.newDevice()
        val user = signIn()
        // This keeps the same userId but stores a token the server does not know. The assert below
        // shows the stored token is back to the first one after the call.
        DBUtil.savePresentCustomDB(UserInfoTab().apply { userId = user.userId; token = "expired" })
        val (datas, error) = periods()
        assertNull(error)
        assertTrue(datas!!.list!!.isEmpty())
        assertEquals(user.token, DBUtil.getPresentCustomDB()!!.token)
    }

    private fun signIn(): UserInfoTab {
        var user: UserInfoTab? = null
        CommonViewModel().requestLogin().observeForever { user = it }
        AppDriver.idleUntil { user != null }
        return user!!
    }

    /** The calendar's periods (requestMainPeriodDatas) and the error page's text, if one showed. */
    private fun periods(): Pair<MainCalendarDatas?, String?> {
        val home = MainHomeVM()
        var datas: MainCalendarDatas? = null
        var error: String? = null
        home.getAllPeriodDatas.observeForever { datas = it }
        home.handleErrorPage.observeForever { error = it.errorStr }
        home.getAllPeriodDatas()
        // Stops on whichever comes first, data or an error page.
        AppDriver.idleUntil { datas != null || error != null }
        return datas to error
    }
}
