/*
 * Drives the signed-in main screen against the replacement server. Each test seeds or changes the
 * server state under its lock, starts the app through the launcher with start, then switches tabs,
 * taps, or pulls to refresh. It then waits with await until the views or the server state show the
 * expected result. Some tests point later requests at an HTML page or a dead port through
 * serveErrorPage and cutNetwork, then check that loaders go off, spinners stop and no screen
 * finishes. AppDriver.follow returns the activity that a tap or redirect started.
 */
package `in`.cmt

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.fragments.main.HomeFragment
import `in`.cmt.fragments.main.MainFragment
import `in`.cmt.fragments.main.OrdersFragment
import `in`.cmt.fragments.main.StaticsFragment
import `in`.cmt.fragments.setting.SettingFragment
import `in`.cmt.menu.MenuFragment
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTestBase() {

    /**
     * The bottom bar; setting its selected item swaps the fragment in the container.
     */
    private fun MainActivity.nav() = findViewById<BottomNavigationView>(R.id.navigation)

    /**
     * Sets vendor_home_ui_version to 1 before sign-in. The tests below then find the dashboard,
     * with its vendorOrderStatus list and no bottom bar, instead of the orders screen that a plain
     * start lands on.
     */
    private fun startOnHome(): MainActivity {
        // The test takes the state's lock for each read and write, because the server answering
        // the app's requests uses the same object.
        synchronized(server.state()) { server.state().appConfig["vendor_home_ui_version"] = 1 }
        return start() as MainActivity
    }

    @Test
    fun bottomNavigationSwitchesTheScreens() {
        val main = start() as MainActivity
        // The container fills only after the activity has started, so the test waits instead of
        // checking at once.
        await("the orders screen") { main.supportFragmentManager.findFragmentById(R.id.container) is MainFragment }
        assertTrue(main.nav().isShown)
        assertTrue(main.nav().menu.findItem(R.id.navigation_orderlater).isVisible)
        // Each pair is a tab and the fragment class it must show. The last pair returns to the
        // order-later tab, so the loop ends on the screen it started from.
        for ((item, screen) in listOf(R.id.navigation_stats to StaticsFragment::class.java,
                R.id.navigation_menu to MenuFragment::class.java, R.id.navigation_setting to SettingFragment::class.java,
                R.id.navigation_home to HomeFragment::class.java, R.id.navigation_orderlater to MainFragment::class.java)) {
            main.nav().selectedItemId = item
            await("tab $screen") { screen.isInstance(main.supportFragmentManager.findFragmentById(R.id.container)) }
        }
        // With the seed login, the app stores the order-later answer in AppController as the
        // string "yes".
        assertEquals("yes", AppController.is_providing_order_later)
    }

    @Test
    fun orderLaterTabIsHiddenWhenTheLoginSaysNo() {
        // This is set before start, so the login answer already carries order_later false when the
        // main screen builds its bottom bar.
        synchronized(server.state()) { server.state().account["order_later"] = false }
        val main = start() as MainActivity
        assertFalse(main.nav().menu.findItem(R.id.navigation_orderlater).isVisible)
    }

    @Test
    fun homeDashboardCountsTodaysOrdersAndOpensTheirList() {
        val main = startOnHome()
        val list = main.findViewById<RecyclerView>(R.id.vendorOrderStatus)
        // The adapter may be null until the first reply, hence the null-safe count.
        await("the counters") { (list.adapter?.itemCount ?: 0) > 0 }
        assertFalse(main.nav().isShown)
        AppDriver.settle(0.2)
        // This gives the list a fixed 1080 x 5000 size and lays it out, so it creates view
        // holders. Without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("New Orders", row.findViewById<TextView>(R.id.tvName).text.toString())
        // The seed data gives today two new orders.
        assertEquals("2", row.findViewById<TextView>(R.id.tvCount).text.toString())
        row.findViewById<View>(R.id.mainView).click()
        // The row's tap starts PlainActivity with type OrderList and the row's name as its title.
        val plain = AppDriver.follow() as PlainActivity
        assertEquals("OrderList", plain.intent.getStringExtra("type"))
        assertEquals("New Orders", plain.title)
        assertTrue(plain.shown() is OrdersFragment)
    }

    @Test
    fun onlineToggleReadsAndUpdatesTheServer() {
        val main = startOnHome()
        val status = main.findViewById<TextView>(R.id.tvStatus)
        // The seed vendor starts online. The click must flip the label and also clear the server's
        // online flag, so both are awaited together.
        await("the status read") { status.text.toString() == "Online" }
        main.findViewById<CompoundButton>(R.id.toggleCircle).performClick()
        await("going offline") { status.text.toString() == "Offline" && synchronized(server.state()) { !server.state().online } }
    }

    @Test
    fun homeLoaderGoesOffWhenItsRequestsFailAndABadStatsReplyCrashesNothing() {
        val main = startOnHome()
        val list = main.findViewById<RecyclerView>(R.id.vendorOrderStatus)
        await("the counters") { (list.adapter?.itemCount ?: 0) > 0 }
        // The loader counts as off only when the window takes touches again and the progress bar
        // is hidden.
        val loaderOff = { main.touchable && !main.findViewById<View>(R.id.progressBar).isShown }
        await("the loader off") { loaderOff() }
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // From here every request gets an HTML page. After the pull and one second of settling,
        // the loader must be off and the spinner stopped.
        serveErrorPage()
        refresh.pull()
        AppDriver.settle(1.0)
        assertTrue(loaderOff())
        assertFalse(refresh.isRefreshing)

        cutNetwork()
        // The current fragment is kept so the wait below can tell a newly made home screen from
        // the old one.
        val first = main.supportFragmentManager.findFragmentById(R.id.container)
        main.nav().selectedItemId = R.id.navigation_home
        await("a new home screen whose loads failed") {
            // view != null makes sure the new fragment has built its views before loaderOff reads
            // them from the activity.
            main.supportFragmentManager.findFragmentById(R.id.container).let { it is HomeFragment && it !== first && it.view != null } && loaderOff()
        }
        main.findViewById<CompoundButton>(R.id.toggleCircle).performClick()
        // The toggle blocks touches as soon as it is tapped. After the update request fails,
        // touches must come back.
        assertFalse(main.touchable)
        await("the loader off after the failed update") { loaderOff() }
    }

    @Test
    fun mainScreenPostsTheFcmToken() {
        start()
        // The test reads the token the app gets from FirebaseMessaging and waits until the server
        // holds the same value.
        val token = FirebaseMessaging.getInstance().token.result
        await("the push token on the server") { synchronized(server.state()) { server.state().pushToken } == token }
    }

    @Test
    fun notificationPermissionIsAskedWhenNotGranted() {
        val main = start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The main screen shows its own dialog first. Tapping okay must close it and leave
        // POST_NOTIFICATIONS among the last requested permissions.
        dialog.findViewById<View>(R.id.okay).click()
        assertFalse(dialog.isShowing)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun maintenanceModeSendsTheMainScreenToTheNotice() {
        // Maintenance is set before start, so the main screen's check finds it on its first try.
        synchronized(server.state()) { server.state().maintenance = true }
        val main = start()
        var next: android.app.Activity? = null
        // The redirect comes after the main screen is up, so follow is polled until it returns an
        // activity.
        await("the maintenance screen") { next = AppDriver.follow(); next != null }
        val plain = next as PlainActivity
        assertEquals("underMaintenance", plain.intent.getStringExtra("type"))
        // The main screen finishes itself when it sends the user to the notice.
        assertTrue(main.isFinishing)
        val notice = plain.shown().requireView()
        await("the notice") {
            AppDriver.texts(notice).containsAll(listOf("Under maintenance", "We are upgrading the service. Please check back soon."))
        }
    }

    @Test
    fun maintenanceCheckSurvivesABadReplyAndAScreenLeftBeforeItsError() {
        start()
        AppDriver.settle(1.0)
        // Opens the notice screen directly with underMaintenance false while requests get an HTML
        // page. The screen must end its check undimmed, at alpha 1, without throwing.
        val intent = Intent(app, PlainActivity::class.java).putExtra("type", "underMaintenance").putExtra("underMaintenance", false)
        serveErrorPage()
        val screen = Robolectric.buildActivity(PlainActivity::class.java, intent).setup().get()
        await("the notice undimmed") { screen.findViewById<View>(R.id.mainView).alpha == 1f }
        AppDriver.settle(0.5)

        // A host that takes the request and answers nothing; its connections drop once the screen is gone.
        ServerSocket(0).use { silent ->
            System.setProperty("api.host", "http://127.0.0.1:${silent.localPort}")
            // setup starts the check, and then pause, stop and destroy all run before any reply.
            // The request's error therefore arrives after the screen is destroyed.
            Robolectric.buildActivity(PlainActivity::class.java, intent).setup().pause().stop().destroy()
        }
        // Gives the dropped request time to fail; the test passes if nothing throws.
        AppDriver.settle(1.0)
    }

    @Test
    fun maintenanceCheckAnsweredByAPageLeavesTheMainScreenAsItIs() {
        start()
        // A second MainActivity whose controller the test holds, so it can be paused and resumed
        // after the error page is in place.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppDriver.settle(1.0)
        serveErrorPage()
        controller.pause().resume()
        AppDriver.settle(1.0)
        assertFalse(controller.get().isFinishing)
        // No redirect was started, so follow finds no new activity.
        assertNull(AppDriver.follow())
    }
}
