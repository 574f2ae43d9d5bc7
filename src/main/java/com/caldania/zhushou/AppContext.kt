/*
 * Application entry point whose onCreate only runs the CommonApplication startup.
 */
package com.caldania.zhushou

import com.telrolin.common.CommonApplication

class AppContext : CommonApplication() {
    private val TAG = AppContext::class.java.name

    override fun onCreate() {
        super.onCreate()
    }

}
