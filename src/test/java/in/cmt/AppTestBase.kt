package `in`.cmt

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sun.net.httpserver.HttpServer
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.auth.SplashActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.LocalDate
import vendorapi.VendorApiServer

/** Each test gets a fresh replacement server with its seed data; requests of the app go to it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * A new server is started in each test's setup, so state one test changes is not seen by the
     * next.
     */
    lateinit var server: VendorApiServer
    /**
     * These are the servers started by `serve`, kept so teardown stops every one of them.
     */
    private val pages = ArrayList<HttpServer>()

    @Before
    fun startServer() {
        server = AppDriver.startServer()
        // The system creates manifest providers at start, Robolectric only when asked: Picasso.get() needs its own.
        app.contentResolver.acquireContentProviderClient("${app.packageName}.com.squareup.picasso")!!.close()
    }

    @After
    fun stopServer() {
        server.stop()
        // A delay of 0 closes the page servers at once, without waiting for open exchanges to
        // finish.
        pages.forEach { it.stop(0) }
    }

    val app: Context get() = RuntimeEnvironment.getApplication()

    /** Waits until [done] holds, failing with [what] when it doesn't. */
    fun await(what: String, seconds: Double = 10.0, done: () -> Boolean) =
        assertTrue("timed out waiting for: $what", AppDriver.settle(seconds, done))

    /** Starts the app from its launcher with the seed vendor's saved credentials and returns where it lands. */
    fun start(intent: Intent = Intent()): Activity {
        // `commit` writes the credentials before returning, so they are already stored when the
        // splash starts.
        app.getSharedPreferences(AppController.PREFS, Context.MODE_PRIVATE).edit()
            .putString(AppController.USER_USERNAME, SEED_USERNAME)
            .putString(AppController.USER_PASSWORD, SEED_PASSWORD)
            .commit()
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        var next: Activity? = null
        // `follow` gives null until a new activity has been started, so this waits for the first
        // screen after the splash.
        await("the screen after the splash") { next = AppDriver.follow(); next != null }
        // `await` has already failed the test if `next` stayed null.
        return next!!
    }

    /** Signs in through the launcher, then opens PlainActivity with [type] and its extras, as the settings rows do. */
    fun openPlain(type: String, extras: Intent.() -> Unit = {}): PlainActivity {
        start()
        // `extras` runs after `type` is put, so a caller's block can replace it.
        val intent = Intent(app, PlainActivity::class.java).putExtra("type", type).apply(extras)
        return Robolectric.buildActivity(PlainActivity::class.java, intent).setup().get()
    }

    /** The fragment in the activity's `container`. */
    fun FragmentActivity.shown(): Fragment = supportFragmentManager.findFragmentById(R.id.container)!!

    /** The texts a user sees on this activity's window. */
    fun Activity.texts(): List<String> = AppDriver.texts(window.decorView)

    /** Sends the app's requests from now on to a loopback port where nothing listens, as with no network. */
    fun cutNetwork() = System.setProperty("api.host", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })

    /** Sends the app's requests from now on to a server that answers each with [body], HTTP 200. */
    fun serve(body: String) {
        // Port 0 lets the system choose a free port. Backlog 0 means the system's default backlog.
        val page = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        page.createContext("/") { ex ->
            ex.sendResponseHeaders(200, body.toByteArray().size.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        page.start()
        pages.add(page)
        // This is the port the system chose for `page` when it was created.
        System.setProperty("api.host", "http://127.0.0.1:" + page.address.port)
    }

    /** Answers every request with an HTML page, as a proxy may. */
    fun serveErrorPage() = serve("<html><body>Bad Gateway</body></html>")

    /** Whether the window takes touches, as it does again once a screen's loader is off. */
    val Activity.touchable get() = window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0

    /** Pulls the list down, as a user does to refresh it. */
    fun SwipeRefreshLayout.pull() {
        // Setting `isRefreshing` only shows the spinner and does not call the listener. So the
        // listener is taken from the private field and called by hand, as a real pull would.
        isRefreshing = true
        // This depends on the library's private field name `mListener`.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * `performClick` returns true only when a click listener ran, so a tap on a view with no
     * listener fails the test.
     */
    fun View.click() = assertTrue(performClick())

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Chooses "Custom" in the date type and picks [daysAgo] days back to today, as the history and payouts offer. */
    fun Activity.customRange(daysAgo: Long) {
        // Position 1 is the "Custom" entry.
        findViewById<Spinner>(R.id.spinType).setSelection(1)
        // This gives the selection time to take effect before the date buttons are tapped.
        AppDriver.settle(0.2)
        // The From date is set before the To date, each through its own picker dialog.
        for ((button, day) in listOf(R.id.btnFromDate to LocalDate.now().minusDays(daysAgo), R.id.btnToDate to LocalDate.now())) {
            findViewById<View>(button).click()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // The picker's months start at 0, so March (3) is passed as 2.
            picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).click()
        }
    }

    /** The row at [i] once the list is laid out. */
    fun RecyclerView.row(i: Int): View {
        // The list binds rows only once it is measured and laid out. Rows beyond the 4000 px
        // height get no holder, and `!!` then throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    companion object {
        /**
         * These must match the vendor in the server's seed data for sign-in to succeed.
         */
        const val SEED_USERNAME = "9876543210"
        const val SEED_PASSWORD = "secret123"
    }
}
