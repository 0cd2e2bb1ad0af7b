package `in`.cmt

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vendorapi.VendorApiServer
import java.time.Duration

/** Drives the app as its host would, for the tests and the start launcher: the replacement server, the main looper, started activities. */
object AppDriver {

    /** Starts the replacement server and points every request of the app at it (`api.host`). */
    fun startServer(port: Int = 0): VendorApiServer {
        val server = VendorApiServer.start(port)
        // This is a JVM-wide system property, so it stays set for later tests in the same process.
        System.setProperty("api.host", server.url())
        return server
    }

    /** Runs the main looper, clock included, until [done] holds or [seconds] pass; requests answer on Volley's threads meanwhile. */
    fun settle(seconds: Double = 10.0, done: () -> Boolean = { false }): Boolean {
        // A wall-clock deadline rather than looper time, because Volley answers on real threads.
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper 20 ms at a time, running due posts and timers. The
            // short sleep gives Volley's threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** Creates and shows the activity the app asked for last, or null when it asked for none. */
    @Suppress("UNCHECKED_CAST")
    fun follow(): Activity? {
        // Reading nextStartedActivity consumes it, so the next call sees the activity started
        // after it.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a user sees in [view]. */
    fun texts(view: View): List<String> = when {
        // Hidden views and everything under them yield nothing, and blank texts are dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
