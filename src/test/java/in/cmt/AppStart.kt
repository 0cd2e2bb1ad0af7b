package `in`.cmt

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import `in`.cmt.auth.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command's launcher, not a test: starts the replacement server, launches the app's launcher
 * activity in its host, lets it settle, then prints what the user sees and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The port comes from the `port` system property, and is 0 when that property is unset or
        // not a number.
        val server = AppDriver.startServer(Integer.getInteger("port", 0))
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Each pass waits three seconds, then moves to the activity that was just started. The
        // loop stops once nothing new was started, so `activity` is the last screen reached.
        while (true) {
            AppDriver.settle(3.0)
            activity = AppDriver.follow() ?: break
        }
        val root = activity.window.decorView
        println("Activity: " + activity.javaClass.name)
        println("Texts: " + AppDriver.texts(root))
        println("Toast: " + ShadowToast.getTextOfLatestToast())
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The path is relative to the working directory, and writing fails if `target` does not
        // exist there.
        File("target/start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
        server.stop()
    }
}
