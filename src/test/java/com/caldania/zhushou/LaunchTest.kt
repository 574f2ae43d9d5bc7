package com.caldania.zhushou

import com.caldania.zhushou.ui.activity.LaunchActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstStartShowsPolicy() {
        AppDriver.newDevice()
        val activity = AppDriver.launch()
        assertTrue(activity is LaunchActivity)
        AppDriver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
