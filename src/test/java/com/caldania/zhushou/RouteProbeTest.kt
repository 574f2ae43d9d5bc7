package com.caldania.zhushou

import com.alibaba.android.arouter.launcher.ARouter
import com.caldania.zhushou.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteProbeTest {
    @Test
    fun webRoute() {
        ARouter.getInstance().build("/app/web").navigation(AppDriver.app)
        assertEquals(WebViewActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity.component!!.className)
    }
}
