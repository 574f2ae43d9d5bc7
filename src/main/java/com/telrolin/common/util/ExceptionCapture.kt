/*
 * A singleton crash hook. init puts this handler in front of the previous default handler, so each
 * crash is logged and then processed as before.
 */
package com.telrolin.common.util

import android.content.Context
import android.util.Log

/**
 * Logs every uncaught exception, then hands it to the handler that was installed before.
 */
class ExceptionCapture private constructor() : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        // Saved first, because after the next line getDefaultUncaughtExceptionHandler returns this
        // object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        LogUtil.e("ExceptionCapture: ${thread.name} ${Log.getStackTraceString(throwable)}")
        // When no handler was installed before, the exception ends here after logging.
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        private val instance = ExceptionCapture()

        fun getInstance(): ExceptionCapture {
            return instance
        }
    }
}
