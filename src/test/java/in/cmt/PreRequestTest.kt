/*
 * Tests the pre-request list and bidding: opening the list from the main screen, paging, row
 * labels, reloading when the list's view is recreated, the empty and error states, and placing a
 * bid through the dialog tagged "bid_dialog". Lists are opened with openPlain("preReQuest") or
 * through the main screen's link; details screens are reached with follow(). Bids are checked in
 * server.state().bids, keyed by ref_id. Some steps run inside the state's lock, so the server can
 * only reply after the block ends, once the screen or dialog has already gone.
 */
package `in`.cmt

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import `in`.cmt.activity.PlainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class PreRequestTest : AppTestBase() {

    private fun Activity.list(): RecyclerView = findViewById(R.id.recyclerView)

    @Test
    fun openPreRequestsFromTheMainScreenAndPage() {
        synchronized(server.state()) {
            val first = server.state().preRequests[0]
            // Ten copies of the first pre-request are added: for n = 5 the id is "5", order_id
            // "305" and ref_id "PR205"; for n = 14 they are "14", "3014" and "PR2014".
            for (n in 5..14) {
                server.state().preRequests.add(LinkedHashMap(first).apply { put("id", "$n"); put("order_id", "30$n"); put("ref_id", "PR20$n") })
            }
        }
        val main = start()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // Switching to tab 1 and back to tab 0 means the link is checked after the first tab has
        // been selected again.
        tabs.getTabAt(1)!!.select()
        tabs.getTabAt(0)!!.select()
        val link = main.findViewById<View>(R.id.preQuestOrders)
        assertTrue(link.isShown)
        link.click()
        val orders = AppDriver.follow() as PlainActivity
        assertEquals("Pre Request Orders", orders.title)
        await("first page") { orders.list().adapter?.itemCount == 10 }
        val row = orders.list().row(0)
        // Row 0 has no bid yet, so its viewBid button shows; row 2 already has one, so its button
        // is gone.
        assertEquals("#301", row.text(R.id.id))
        assertEquals("Pre Request", row.text(R.id.type))
        assertEquals("Bid Not Place", row.text(R.id.bidStatus))
        assertEquals("Veg Biryani X 20 Qty, Gulab Jamun X 40 Qty", row.text(R.id.orderedItems))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.viewBid).visibility)
        val done = orders.list().row(2)
        assertEquals("Bid Place", done.text(R.id.bidStatus))
        assertEquals(View.GONE, done.findViewById<View>(R.id.viewBid).visibility)

        orders.list().scrollToPosition(9)
        // Scrolling to the last of the first 10 rows loads the rest, 13 in all, and the error view
        // must stay hidden.
        await("second page") { orders.list().adapter?.itemCount == 13 }
        assertFalse(orders.findViewById<View>(R.id.errorView).isShown)
    }

    @Test
    fun preRequestListStartsAgainWhenItsViewIsRecreatedAndABadReplyLeavesItEmpty() {
        val orders = openPlain("preReQuest")
        await("pre-requests") { orders.list().adapter?.itemCount == 3 }
        // Another screen over the list, then back to it, as a back stack does.
        val recreateView = {
            orders.supportFragmentManager.beginTransaction().replace(R.id.container, Fragment()).addToBackStack(null).commit()
            AppDriver.settle(0.2)
            orders.supportFragmentManager.popBackStack()
            AppDriver.settle(0.2)
        }
        recreateView()
        // The recreated view starts again from the first page.
        await("the first page again") { orders.list().adapter?.itemCount == 3 }
        AppDriver.settle(0.5)
        // The extra settle and recheck show the list stays at 3 rather than adding the same page a
        // second time.
        assertEquals(3, orders.list().adapter!!.itemCount)

        // With an error page served, recreating the view must end with an empty list and the
        // loader hidden.
        serveErrorPage()
        recreateView()
        AppDriver.settle(1.0)
        assertEquals(0, orders.list().adapter!!.itemCount)
        assertFalse(orders.shown().requireView().findViewById<View>(R.id.progressBar).isShown)
    }

    @Test
    fun noOpenPreRequestsShowsTheErrorView() {
        // Removing every pre-request still being bid on leaves nothing to list.
        synchronized(server.state()) { server.state().preRequests.removeIf { it["bid_status"] == "Bidding Ongoing" } }
        val orders = openPlain("preReQuest")
        await("error view") { orders.findViewById<View>(R.id.errorView).isShown }
        assertEquals(0, orders.list().adapter!!.itemCount)
    }

    @Test
    fun placeABidOnAPreRequest() {
        val orders = openPlain("preReQuest")
        await("pre-requests") { orders.list().adapter?.itemCount == 3 }
        orders.list().row(0).findViewById<View>(R.id.viewBid).click()
        val details = AppDriver.follow() as PlainActivity
        assertEquals("Order Details", details.title)
        // The details heading shows "# 301" with a space, unlike the list's "#301".
        await("details") { details.findViewById<TextView>(R.id.tvOrderId).text.toString() == "# 301" }
        assertEquals("Flat 101, Lake View Apartments, Madhapur", details.findViewById<TextView>(R.id.tvDeliveryAddress).text.toString())
        val bidNow = details.findViewById<View>(R.id.bidNow)
        assertTrue(bidNow.isShown)
        bidNow.click()
        AppDriver.settle(0.2)
        // The dialog is found by its tag, and the cast fails if it is not there.
        val dialog = details.supportFragmentManager.findFragmentByTag("bid_dialog") as DialogFragment
        val root = dialog.requireView()
        val amounts = root.findViewById<RecyclerView>(R.id.bidItems)
        val amount = { i: Int -> amounts.row(i).findViewById<EditText>(R.id.amount) }
        assertEquals(2, amounts.adapter!!.itemCount)

        // With only the first item priced, submit shows a toast, keeps the dialog open and stores
        // no bid.
        amount(0).setText("150")
        root.findViewById<View>(R.id.submit).click()
        assertEquals("Enter Amount for all the items", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        assertNull(synchronized(server.state()) { server.state().bids["PR2001"] })

        amount(1).setText("60")
        root.findViewById<View>(R.id.submit).click()
        await("bid stored") { synchronized(server.state()) { server.state().bids["PR2001"] } != null }
        val bid = synchronized(server.state()) { server.state().bids["PR2001"]!!.map { it["food_item_id"] to it["unit_price"] } }
        // Both items are stored in order with their food_item_id, and prices are kept as strings.
        assertEquals(listOf("11" to "150", "12" to "60"), bid)
        await("bid dialog closed") { !dialog.isAdded }
        // After a successful bid the bid button is hidden and an alert shows the success message.
        assertEquals(View.GONE, bidNow.visibility)
        val shadow = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("You bidding placed successfully.", shadow.message.toString())
    }

    @Test
    fun leavingTheDetailsOrClosingTheBidBeforeTheReplyCrashesNothing() {
        val orders = openPlain("preReQuest")
        await("pre-requests") { orders.list().adapter?.itemCount == 3 }
        val viewBid = orders.list().row(0).findViewById<View>(R.id.viewBid)
        viewBid.click()
        // The started intent is taken without building its activity, so the details screen can be
        // built and destroyed inside the lock before its request can be answered.
        val left = shadowOf(app as Application).nextStartedActivity
        // The server answers only once the details screen is gone.
        synchronized(server.state()) {
            Robolectric.buildActivity(PlainActivity::class.java, left).setup().pause().stop().destroy()
        }
        AppDriver.settle(1.0)

        // A second click opens a fresh details screen for the bid part of the test.
        viewBid.click()
        val details = AppDriver.follow() as PlainActivity
        await("details") { details.findViewById<TextView>(R.id.tvOrderId).text.toString() == "# 301" }
        details.findViewById<View>(R.id.bidNow).click()
        AppDriver.settle(0.2)
        val dialog = details.supportFragmentManager.findFragmentByTag("bid_dialog") as DialogFragment
        val root = dialog.requireView()
        val amounts = root.findViewById<RecyclerView>(R.id.bidItems)
        (0..1).forEach { amounts.row(it).findViewById<EditText>(R.id.amount).setText("100") }
        // A bid from elsewhere got there first, so the server refuses this one, once the dialog is closed.
        synchronized(server.state()) {
            // Marking bid_done makes the server refuse this bid; submit and close both happen
            // inside the lock, so the refusal arrives after the dialog is closed.
            server.state().preRequests.first { it["ref_id"] == "PR2001" }["bid_done"] = true
            root.findViewById<View>(R.id.submit).click()
            root.findViewById<View>(R.id.close).click()
            AppDriver.settle(0.5)
        }
        AppDriver.settle(1.0)
        // Nothing crashed: the dialog is gone, no bid was stored, and the bid button is still
        // shown because the bid was refused.
        assertFalse(dialog.isAdded)
        assertNull(synchronized(server.state()) { server.state().bids["PR2001"] })
        assertTrue(details.findViewById<View>(R.id.bidNow).isShown)
    }

    @Test
    fun bidAmountsStayWithTheirItemsWhenRowsAreReused() {
        // ids are "11", "12", … "19", "110", "111", "112"; drop(food.size) adds only the ids the
        // seed doesn't already have, each as a copy of the first item.
        val ids = (1..12).map { "1$it" }
        synchronized(server.state()) {
            @Suppress("UNCHECKED_CAST")
            val food = server.state().preRequests[0]["food_items"] as MutableList<Map<String, Any>>
            ids.drop(food.size).forEach { id -> food.add(LinkedHashMap(food[0]).apply { put("id", id); put("food_item", "Dish $id") }) }
        }
        val orders = openPlain("preReQuest")
        await("pre-requests") { orders.list().adapter?.itemCount == 3 }
        orders.list().row(0).findViewById<View>(R.id.viewBid).click()
        val details = AppDriver.follow() as PlainActivity
        await("details") { details.findViewById<TextView>(R.id.tvOrderId).text.toString() == "# 301" }
        details.findViewById<View>(R.id.bidNow).click()
        AppDriver.settle(0.2)
        val root = (details.supportFragmentManager.findFragmentByTag("bid_dialog") as DialogFragment).requireView()
        val amounts = root.findViewById<RecyclerView>(R.id.bidItems)
        assertEquals(ids.size, amounts.adapter!!.itemCount)
        // A list a few rows high, so rows scrolled away are bound again to other items.
        val amount = { i: Int ->
            amounts.scrollToPosition(i)
            amounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            amounts.layout(0, 0, 1080, 300)
            amounts.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<EditText>(R.id.amount)
        }
        // Each amount field must start empty; a reused row still showing an earlier item's amount
        // fails here. The amounts typed run from 100 to 111.
        ids.indices.forEach { i ->
            assertEquals("", amount(i).text.toString())
            amount(i).setText("${100 + i}")
        }
        root.findViewById<View>(R.id.submit).click()
        await("bid stored") { synchronized(server.state()) { server.state().bids["PR2001"] } != null }
        val bid = synchronized(server.state()) { server.state().bids["PR2001"]!!.map { it["food_item_id"] to it["unit_price"] } }
        // Each id must keep its own amount, for example "11" with "100" and "112" with "111".
        assertEquals(ids.mapIndexed { i, id -> id to "${100 + i}" }, bid)
    }
}
