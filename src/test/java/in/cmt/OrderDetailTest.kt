/*
 * Tests the order details screen (OrderActivity) for seeded orders. They check what the screen
 * shows and how its action buttons change the order kept in the test server's state. Each test
 * calls start() and then opens an order through details(), which passes only a "ref_id" extra.
 * Each action is checked in two places: in the server's order map through order(), and on screen
 * once the reloaded order changes the submit button's label or the status texts. Every read or
 * edit of server.state() happens inside synchronized on that same state object.
 */
package `in`.cmt

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import `in`.cmt.fragments.PopUPDialogFragment
import `in`.cmt.order.DeliveryBoyFragment
import `in`.cmt.order.OrderActivity
import `in`.cmt.order.OrderDetailFragment
import `in`.cmt.order.RejectReasonFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

class OrderDetailTest : AppTestBase() {

    /** OrderActivity for [ref] as the order lists open it, once the order has loaded. */
    private fun details(ref: String): OrderActivity {
        val intent = Intent(app, OrderActivity::class.java).putExtra("ref_id", ref)
        // Robolectric's setup() takes the activity through create, start and resume before the
        // heading is awaited, so callers get a resumed screen.
        val order = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        await("order $ref") { "Order Id:#$ref" in order.texts() }
        return order
    }

    /**
     * Copies the order's map while holding the state's lock, so later asserts read a snapshot that
     * server writes cannot change under them; first throws if no order has that ref_id.
     */
    private fun order(ref: String) = synchronized(server.state()) { HashMap(server.state().orders.first { it["ref_id"] == ref }) }

    /**
     * The one action button whose label follows the order's status, as the tests below show:
     * Accept when pending, Order Ready once accepted, Waiting for delivery boy after that, and
     * Mark as delivered when out for delivery.
     */
    private fun OrderActivity.submit() = findViewById<TextView>(R.id.btnSubmit)

    @Test
    fun detailsShowTheOrder() {
        start()
        val order = details("ORD1011")
        // created_at is read from the server instead of written out, so the check holds whatever
        // time the seed stamps; 210.00 and 30.00 add up to the 240.00 total, and each appears as
        // its own text.
        assertTrue(order.texts().containsAll(listOf("Out For Delivery", order("ORD1011")["created_at"], "Less spicy, please.",
            "Home", "Opp. City Park Flat 4B - Green Meadows, Kondapur, Hyderabad",
            "Delivery Person - Ramesh | PH No. 9000000002", "Veg Biryani", "x 1", "Add-on itme - Extra Raita", "₹210.00",
            "210.00", "30.00", "240.00", "Mark as delivered")))
        // ORD1011 is a delivery order, so the self-pick label must be absent; ORD1007 in the last
        // test is the case where it shows.
        assertFalse("Self Pick Order" in order.texts())
    }

    /** A phone's height: a screen shorter than what stands above the list gives it no height hint at all. */
    @Test
    @Config(qualifiers = "h1000dp")
    fun longOrderShowsEveryCartRow() {
        // Thirteen copies of the first cart row (Dish 2 through Dish 14) are added before start(),
        // so the first load already sees the long cart; Dish 14, the last row, must be on screen.
        synchronized(server.state()) {
            @Suppress("UNCHECKED_CAST")
            val cart = server.state().orders.first { it["ref_id"] == "ORD1011" }["cart_items"] as MutableList<Map<String, Any>>
            (2..14).forEach { cart.add(HashMap(cart[0]).apply { put("restaurant_food_items_name", "Dish $it") }) }
        }
        start()
        assertTrue("Dish 14" in details("ORD1011").texts())
    }

    @Test
    fun acceptPendingOrder() {
        start()
        val order = details("ORD1001")
        assertEquals("Accept", order.submit().text.toString())
        order.submit().click()
        // Two awaits because the server's write and the screen's reload happen separately: first
        // the stored status flips, then the reloaded order relabels the button.
        await("accepted") { order("ORD1001")["service_status"] == "Accepted" }
        await("reloaded order") { order.submit().text == "Order Ready" }
        assertTrue(order.texts().containsAll(listOf("Order accepted", "Accepted")))
    }

    @Test
    fun acceptOrderLaterAsksToConfirmTheDate() {
        start()
        val order = details("ORD1003")
        // Clicks submit, lets the main loop settle briefly and returns the date popup; single()
        // fails on zero popups or on more than one, so a second click must not stack them.
        val confirm = {
            order.submit().click()
            AppDriver.settle(0.2)
            order.supportFragmentManager.fragments.filterIsInstance<PopUPDialogFragment>().single()
        }
        val cancelled = confirm()
        // The expected text embeds service_date_time exactly as the server stores it, so this
        // message check does not depend on which date the seed uses.
        assertEquals("Are you sure you want to delivery this order on ${order("ORD1003")["service_date_time"]}.\n Click on Okay to accept this order.",
            cancelled.requireView().findViewById<TextView>(R.id.tvContent).text.toString())
        cancelled.requireView().findViewById<View>(R.id.cancelBtn).click()
        AppDriver.settle(0.5)
        // After Cancel the half-second settle gives any stray request time to land, so Pending
        // proves nothing was sent.
        assertEquals("Pending", order("ORD1003")["service_status"])

        // Using single() again also proves the cancelled popup was removed, not just hidden.
        confirm().requireView().findViewById<View>(R.id.okayBtn).click()
        await("accepted") { order("ORD1003")["service_status"] == "Accepted" }
        await("reloaded order") { order.submit().text == "Order Ready" }
    }

    @Test
    fun dateConfirmationClosesWhenTheScreenIsRebuiltAndCanBeAskedAgain() {
        start()
        // The controller is kept instead of the activity because recreate() replaces the instance;
        // popups reads controller.get() each time so it always sees the current one.
        val controller = Robolectric.buildActivity(OrderActivity::class.java, Intent(app, OrderActivity::class.java).putExtra("ref_id", "ORD1003")).setup()
        val popups = { controller.get().supportFragmentManager.fragments.filterIsInstance<PopUPDialogFragment>() }
        await("order ORD1003") { "Order Id:#ORD1003" in controller.get().texts() }
        controller.get().submit().click()
        AppDriver.settle(0.2)
        assertEquals(1, popups().size)

        controller.recreate()
        AppDriver.settle(0.5)
        // The recreated screen must not bring the popup back.
        assertEquals(0, popups().size)
        val order = controller.get()
        // The new instance loads the order again, so its heading is awaited before the button is
        // clicked.
        await("order ORD1003 again") { "Order Id:#ORD1003" in order.texts() }
        order.submit().click()
        AppDriver.settle(0.2)
        popups().single().requireView().findViewById<View>(R.id.okayBtn).click()
        await("accepted") { order("ORD1003")["service_status"] == "Accepted" }
    }

    @Test
    fun rejectNeedsAReason() {
        start()
        val order = details("ORD1002")
        order.findViewById<View>(R.id.btnReject).click()
        AppDriver.settle(0.5)
        assertTrue(order.shown() is RejectReasonFragment)
        // With the reason left empty, submit only shows a prompt; the Pending check confirms
        // nothing reached the server.
        order.findViewById<View>(R.id.btnSubmit).click()
        await("reason asked") { "Please enter your reason" in order.texts() }
        assertEquals("Pending", order("ORD1002")["service_status"])

        order.findViewById<EditText>(R.id.etReason).setText("Kitchen closed")
        order.findViewById<View>(R.id.btnSubmit).click()
        await("rejected") { order("ORD1002")["service_status"] == "Rejected" }
        assertEquals("Kitchen closed", order("ORD1002")["reject_reason"])
        // After rejection the details fragment comes back, and the submit button is hidden because
        // a rejected order is given no further action.
        await("details again") { order.shown() is OrderDetailFragment && order.texts().containsAll(listOf("Rejected", "Order rejected")) }
        assertFalse(order.submit().isShown)
    }

    @Test
    fun markAcceptedOrderReady() {
        start()
        val order = details("ORD1004")
        assertEquals("Order Ready", order.submit().text.toString())
        order.submit().click()
        // Order Ready sets two fields together: the status becomes Waiting For Delivery Person and
        // is_order_ready becomes "yes".
        await("ready") { order("ORD1004")["service_status"] == "Waiting For Delivery Person" }
        assertEquals("yes", order("ORD1004")["is_order_ready"])
        await("reloaded order") { order.submit().text == "Waiting for delivery boy." }
        assertTrue("Order marked as ready" in order.texts())
    }

    @Test
    fun markPreparingPreRequestOrderReady() {
        start()
        val order = details("ORD1006")
        assertTrue(order.submit().isShown)
        assertEquals("Order Ready", order.submit().text.toString())
        order.submit().click()
        await("ready") { order("ORD1006")["service_status"] == "Waiting For Delivery Person" }
    }

    @Test
    fun handOverToOwnDeliveryPerson() {
        start()
        val order = details("ORD1009")
        // The first click marks the order ready, and the second click, on the relabelled button,
        // opens the delivery person form.
        order.submit().click()
        await("ready") { order("ORD1009")["is_order_ready"] == "yes" }
        await("reloaded order") { order.submit().text == "Waiting for delivery boy." }
        order.submit().click()
        AppDriver.settle(0.5)
        assertTrue(order.shown() is DeliveryBoyFragment)
        // Reads tvError on each call, so it returns the message current at that moment.
        val error = { order.findViewById<TextView>(R.id.tvError).text.toString() }
        // Errors are checked straight after each click without an await. Name is validated before
        // mobile, and the unchanged status shows neither refusal reached the server.
        order.findViewById<View>(R.id.btnSubmit).click()
        assertEquals("Please enter driver name!", error())
        order.findViewById<EditText>(R.id.etName).setText("Mahesh")
        order.findViewById<View>(R.id.btnSubmit).click()
        assertEquals("Please enter driver mobile number!", error())
        assertEquals("Waiting For Delivery Person", order("ORD1009")["service_status"])

        order.findViewById<EditText>(R.id.etMobile).setText("9000000009")
        order.findViewById<View>(R.id.btnSubmit).click()
        await("out for delivery") { order("ORD1009")["service_status"] == "Out For Delivery" }
        assertEquals("9000000009", order("ORD1009")["delivery_person_contact_number"])
        await("details again") { order.shown() is OrderDetailFragment && "Delivery Person - Mahesh | PH No. 9000000009" in order.texts() }
        assertEquals("Mark as delivered", order.submit().text.toString())
    }

    @Test
    fun markOrderDelivered() {
        start()
        val order = details("ORD1011")
        order.submit().click()
        await("completed") { order("ORD1011")["service_status"] == "Completed" }
        await("reloaded order") { order.texts().containsAll(listOf("Completed", "Order completed")) }
        assertFalse(order.submit().isShown)
    }

    @Test
    fun ordersOfTheDeliveryPartnerOnlyShowNotices() {
        // The flag is set on ORD1011 before start(), so the first load sees it; with it, the
        // delivery step belongs to the delivery partner and the screen only shows a notice.
        synchronized(server.state()) { server.state().orders.first { it["ref_id"] == "ORD1011" }["is_out_for_delivery_option_enabled"] = 1 }
        start()
        val pickup = details("ORD1010")
        pickup.submit().click()
        await("notice") { "Waiting for delivery boy action..." in pickup.texts() }
        assertTrue(pickup.shown() is OrderDetailFragment)
        val out = details("ORD1011")
        out.submit().click()
        await("notice") { "Delivery boy will mark as delivered" in out.texts() }
        // Settling before the status checks gives a request from either click time to land, so
        // both unchanged statuses prove none was sent.
        AppDriver.settle(0.5)
        assertEquals("Waiting For Pickup", order("ORD1010")["service_status"])
        assertEquals("Out For Delivery", order("ORD1011")["service_status"])
    }

    @Test
    fun selfPickOrderCompletesWithTheCustomersOtp() {
        start()
        val order = details("ORD1007")
        assertTrue("Self Pick Order" in order.texts())
        assertEquals("Mark as complete", order.submit().text.toString())
        // Clicks submit, types the otp into the newest dialog, taps its submit and returns that
        // dialog so the caller can check whether it stayed open.
        val enter = { otp: String ->
            order.submit().click()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.otp).setText(otp)
            dialog.findViewById<View>(R.id.submit).click()
            dialog
        }
        // An empty code keeps the dialog open; it is dismissed by hand so the next getLatestDialog
        // returns the newly opened one.
        assertTrue(enter("").isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // A wrong code closes the dialog and shows Invalid OTP, while the order stays at Order
        // Ready.
        assertFalse(enter("9999").isShowing)
        await("refusal") { "Invalid OTP" in order.texts() }
        assertEquals("Order Ready", order("ORD1007")["service_status"])

        enter("1234")
        await("completed") { order("ORD1007")["service_status"] == "Completed" }
        await("reloaded order") { order.texts().containsAll(listOf("Completed", "Order completed")) }
    }
}
