/*
 * Robolectric tests that hand pushes to FirebaseTokenService as RemoteMessage data maps, then
 * check what the app launched, posted and played. Two tests go on to carry a new order through
 * PlainActivity against the fake server from AppTestBase. The server's order rows are read inside
 * synchronized(server.state()) so the reads do not overlap the server's own changes. Waits for
 * asynchronous work go through await, which polls a condition, or AppDriver.settle, which lets a
 * set number of seconds pass. Notification posting depends on the POST_NOTIFICATIONS grant, which
 * each test sets or leaves out on purpose.
 */
package `in`.cmt

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.auth.SplashActivity
import `in`.cmt.fragments.OrderArrivalFragment
import `in`.cmt.helpers.NotificationUtils
import `in`.cmt.services.FirebaseTokenService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class PushTest : AppTestBase() {

    /**
     * A getter, not a stored value, so each read returns the shadow of the current
     * NotificationManager and sees every notification posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Delivers a push to the app's messaging service, as Firebase would. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(FirebaseTokenService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(*data)))

    /**
     * Covers the full path of a new order: push, launch intent, notification and ring, the arrival
     * screen, and acceptance recorded on the server.
     */
    @Test
    fun newOrderPushRingsAndOpensTheOrderWhichCanBeAccepted() {
        NotificationUtils.instance = null // a fresh process holds none
        // Without this grant nothing is posted, as the last test shows, so getNotification would
        // find no notification to check.
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Registers the raw clear sound with ShadowMediaPlayer, with a 3000 ms duration and no
        // preparation delay, so the player can prepare and report isPlaying straight away.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.clear}"),
            ShadowMediaPlayer.MediaInfo(3000, 0))

        // The push's type sits inside a JSON payload. The launch intent checked below carries it
        // as the type extra "New Order", with the order id stored under the key "New Order".
        push("payload" to """{"type":"new_order"}""", "order_id" to "ORD1001", "message" to "Order #ORD1001")
        val launch = shadowOf(app as Application).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        assertEquals(listOf("New Order", "ORD1001"), listOf(launch.getStringExtra("type"), launch.getStringExtra("New Order")))
        val posted = notifications.getNotification(1001)
        assertEquals("New Order Arrived", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The ring is the player held by AppController; it is kept here so the test can check
        // below that accepting ends it.
        val sound = AppController.instance!!.mediaPlayer!!
        assertTrue(sound.isPlaying)

        // The phone is locked, as when an order comes in unattended (the shadow also needs it for a null callback).
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // The launch names SplashActivity, yet the cast and the assertion require the path to end
        // on PlainActivity showing OrderArrivalFragment.
        val arrival = start(launch) as PlainActivity
        assertTrue(arrival.shown() is OrderArrivalFragment)
        val total = synchronized(server.state()) { server.state().orders.first { it["ref_id"] == "ORD1001" }["grand_total"] }
        // The total is shown as the rupee sign followed by the server's grand_total text, so a
        // grand_total of 450 is expected as "₹450".
        await("the order") { arrival.findViewById<TextView>(R.id.tvTotal).text == "₹$total" }
        assertEquals("2", arrival.findViewById<TextView>(R.id.tvItemCount).text)

        // A single accept moves the player to END, cancels notification 1001, records Accepted on
        // the server and moves on to MainActivity.
        arrival.findViewById<TextView>(R.id.btnAccept).click()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).state)
        assertNull(notifications.getNotification(1001))
        // peek, not next, leaves the started intent queued; the test only waits for the move to
        // MainActivity.
        await("accepted, back to the main screen") {
            shadowOf(app as Application).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
        }
        assertEquals("Accepted", synchronized(server.state()) {
            server.state().orders.first { it["ref_id"] == "ORD1001" }["service_status"]
        })
    }

    /**
     * A scheduled order can be declined at its date prompt and accepted later, and destroying the
     * screen after acceptance drops the pending move to the main screen.
     */
    @Test
    fun scheduledOrderDeclinedAtTheDateCanStillBeAcceptedOrTimeOutAndLeavingAfterAcceptCrashesNothing() {
        start()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // Builds the same extras the push produces, so the arrival screen opens directly for
        // ORD1003 without a push.
        val intent = Intent(app, PlainActivity::class.java).putExtra("type", "New Order").putExtra("New Order", "ORD1003")
        // The controller is kept so the activity can be paused, stopped and destroyed later in the
        // test.
        val controller = Robolectric.buildActivity(PlainActivity::class.java, intent).setup()
        val arrival = controller.get()
        val accept = arrival.findViewById<TextView>(R.id.btnAccept)
        val timer = arrival.findViewById<TextView>(R.id.tvTimer)
        // Each call taps Accept, lets 0.2 s pass and returns the view of the date popup. single()
        // fails if no PopUPDialogFragment or more than one is attached.
        val popup = {
            accept.click()
            AppDriver.settle(0.2)
            arrival.supportFragmentManager.fragments.filterIsInstance<`in`.cmt.fragments.PopUPDialogFragment>().single().requireView()
        }
        // The delivery date text appears only once the order has loaded from the server.
        await("the order") { arrival.findViewById<TextView>(R.id.tvScheduleTimeDate).text.startsWith("Delivery On : ") }

        // Declining at the popup must leave Accept clickable and the countdown running. The timer
        // text is read as whole numbers, so a reading of "118" must be below 118 after three more
        // seconds.
        popup().findViewById<TextView>(R.id.cancelBtn).click()
        AppDriver.settle(0.2)
        assertTrue(accept.isClickable)
        val left = timer.text.toString()
        AppDriver.settle(3.0)
        assertTrue("the countdown runs on from $left", timer.text.toString().toInt() < left.toInt())

        popup().findViewById<TextView>(R.id.okayBtn).click()
        await("accepted") {
            arrival.touchable && synchronized(server.state()) { server.state().orders.first { it["ref_id"] == "ORD1003" }["service_status"] } == "Accepted"
        }
        // The screen goes within the second before it would move on to the main screen.
        controller.pause().stop().destroy()
        // 1.5 s covers the second in which the move would have happened. No queued activity means
        // the destroyed screen started nothing.
        AppDriver.settle(1.5)
        assertNull(shadowOf(app as Application).peekNextStartedActivity())
    }

    /**
     * An HTML error page in answer to the order lookup must not close the arrival screen.
     */
    @Test
    fun newOrderLookupAnsweredByAPageLeavesTheScreenStanding() {
        start()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // From here on the app's requests get an error page instead of JSON.
        serveErrorPage()
        val intent = Intent(app, PlainActivity::class.java).putExtra("type", "New Order").putExtra("New Order", "ORD1003")
        val arrival = Robolectric.buildActivity(PlainActivity::class.java, intent).setup().get()
        // touchable comes back once the lookup has been answered. The further 0.5 s lets any
        // follow-up run before checking that the screen is not finishing.
        await("the lookup answered") { arrival.touchable }
        AppDriver.settle(0.5)
        assertFalse(arrival.isFinishing)
    }

    /**
     * A push without a new_order payload becomes a plain notification, but only once posting is
     * permitted.
     */
    @Test
    fun otherPushPostsANotificationOnceNotificationsAreAllowed() {
        push("title" to "Payout settled", "message" to "Your weekly payout is on its way")
        // Denied permission means no notification is posted, not that one is queued for later:
        // after the grant, single() below finds only the second push.
        assertEquals(0, notifications.size())

        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("title" to "Payout settled", "message" to "Your weekly payout is on its way")
        val posted = notifications.allNotifications.single()
        assertEquals("Payout settled", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your weekly payout is on its way", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification goes to the channel whose id is the notification_channel_id string
        // resource.
        assertEquals(app.getString(R.string.notification_channel_id), posted.channelId)
    }
}
