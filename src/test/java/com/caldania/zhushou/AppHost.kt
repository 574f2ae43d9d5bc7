/*
 * A JUnit test used as a runner. It launches the app on a new device and follows each activity the
 * app starts until three seconds pass with none. It then renders the last activity and any showing
 * dialogs to a PNG. The server is stopped in finally, so a failed start still releases it.
 */
package com.caldania.zhushou

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command's host (README): Robolectric stands in for the device. The replacement server
 * starts, the app starts as Android starts it (the manifest's Application, then its launcher
 * activity, then each activity the app opens), and once the app has settled the screen is saved
 * as a PNG (host.screen, default target/screen.png) and the activity's name is printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {
    @Test
    fun start() {
        AppDriver.newDevice()
        try {
            var activity = AppDriver.launch()
            // Each new activity restarts the 3 s quiet window, so the loop ends only once the app
            // stops opening screens.
            val quietUntil = { System.currentTimeMillis() + 3000 }
            var until = quietUntil()
            while (System.currentTimeMillis() < until) {
                // A done that is always true makes idleUntil one pass over the main looper.
                AppDriver.idleUntil { true }
                // peek leaves the intent queued for started() to take and create.
                shadowOf(AppDriver.app).peekNextStartedActivity()?.let {
                    activity = AppDriver.started()
                    until = quietUntil()
                }
                Thread.sleep(50)
            }
            val file = File(System.getProperty("host.screen", "target/screen.png"))
            save(activity, file)
            println("Screen: ${activity.javaClass.name} (${file.absolutePath})")
        } finally {
            AppDriver.server.stop()
        }
    }

    /** Draws the activity's window, then any dialog over it, centred as a dialog shows. */
    private fun save(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Sized to the laid-out decor view; createBitmap throws if either side is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            val view = dialog.window!!.decorView
            // A black wash at alpha 100 of 255 over what is drawn so far, once per dialog.
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            canvas.save()
            // Centres the dialog on a screen of 720 x 1280 px, which is 360 x 640 dp at xhdpi.
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // Creates the parent directory first, since outputStream fails when it is missing.
        file.parentFile?.mkdirs()
        // PNG is lossless, so quality 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
