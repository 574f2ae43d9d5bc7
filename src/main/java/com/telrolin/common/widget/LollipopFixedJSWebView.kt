/*
 * Chooses the context before BridgeWebView's constructor runs. The helper lives in the companion
 * because it must be called in the superclass argument, before the instance exists.
 */
package com.telrolin.common.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * BridgeWebView built on a configuration context on Android 5.0/5.1, where the WebView otherwise
 * fails to find its own resources when created with an app context.
 */
class LollipopFixedJSWebView(context: Context) : BridgeWebView(getFixedContext(context)) {

    companion object {
        private fun getFixedContext(context: Context): Context {
            // LOLLIPOP until M covers API 21 and 22 only; every other version gets the given
            // context unchanged.
            return if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP until Build.VERSION_CODES.M) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
        }
    }
}
