// Stand-in for SpiderMan (com.simple.spiderman), the crash screen: an uncaught exception is logged and
// then passed on to the handler that was in place before.
package com.simple.spiderman;

import android.content.Context;
import android.util.Log;

public class SpiderMan {
    public static void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // SpiderMan shows a crash screen here; this stub only logs.
            Log.e("SpiderMan", "uncaught exception in " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
