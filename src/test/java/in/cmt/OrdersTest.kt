/*
 * Tests the order lists: the main screen's status tabs, the order-later screen, the dashboard
 * counters that open one status in a PlainActivity, and the order history screen with its status
 * spinner, date range and paging. Tabs are reached through tab(), which selects one by title and
 * waits for its OrdersFragment; rows are read as texts. Server data is edited under its lock
 * before start() or before a reload, so the next load sees it. Network failure is switched on with
 * cutNetwork() and undone by pointing "api.host" back at the server.
 */
package `in`.cmt

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import `in`.cmt.activity.PlainActivity
import `in`.cmt.fragments.main.MainFragment
import `in`.cmt.fragments.main.OrdersFragment
import `in`.cmt.order.OrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class OrdersTest : AppTestBase() {

    /** The order list of the main screen's tab titled [title]. */
    private fun FragmentActivity.tab(title: String): OrdersFragment {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
        var tab: OrdersFragment? = null
        await("tab $title") {
            // Among MainFragment's children, the match is the OrdersFragment whose "param2"
            // argument equals the title and whose view exists. A fragment not yet given a view is
            // skipped, so requireView() on the result cannot fail.
            tab = (shown() as MainFragment).childFragmentManager.fragments.filterIsInstance<OrdersFragment>()
                .firstOrNull { it.arguments?.getString("param2") == title && it.view != null }
            tab != null
        }
        // The !! relies on the await having seen a non-null match.
        return tab!!
    }

    /**
     * Only this fragment's own view is read, so rows from other tabs never count.
     */
    private fun OrdersFragment.texts() = AppDriver.texts(requireView())

    @Test
    fun currentOrdersAreListedByStatusTabAndOpenInDetails() {
        val main = start()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("New orders", "Preparing", "Order Ready", "Out For Delivery", "Completed"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val newOrders = (main as FragmentActivity).tab("New orders")
        await("pending orders") { newOrders.texts().containsAll(listOf("Order ID #ORD1001", "Order ID #ORD1002")) }
        // A scheduled order (ORD1003) and an accepted one (ORD1004) must not appear among New
        // orders.
        assertFalse(newOrders.texts().any { it.startsWith("Order ID #ORD1003") || it.startsWith("Order ID #ORD1004") })
        val outForDelivery = main.tab("Out For Delivery")
        await("orders out for delivery") { "Order ID #ORD1011" in outForDelivery.texts() }
        // Filtering to the "Order ID" lines makes this an exact row count: one row.
        assertEquals(listOf("Order ID #ORD1011"), outForDelivery.texts().filter { it.startsWith("Order ID") })

        // findViewHolderForAdapterPosition returns null for a row not laid out; the !! then fails
        // the test.
        val row = outForDelivery.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!
        row.itemView.findViewById<View>(R.id.btnViewMore).click()
        val details = AppDriver.follow() as OrderActivity
        // The ref_id extra proves the row opened its own order, not just any details screen.
        assertEquals("ORD1011", details.intent.getStringExtra("ref_id"))
        await("order details") { "Order Id:#ORD1011" in details.texts() }
    }

    @Test
    fun orderListLoaderAndRefreshSpinnerGoOffOnANetworkError() {
        val main = start() as FragmentActivity
        val newOrders = main.tab("New orders")
        await("pending orders") { "Order ID #ORD1001" in newOrders.texts() }
        cutNetwork()
        val pull = newOrders.requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
        pull.pull()
        // With the network cut, the pull must end with the spinner stopped rather than spinning
        // forever.
        await("the spinner stopped") { !pull.isRefreshing }

        val outForDelivery = main.tab("Out For Delivery")
        // Opening another tab starts a load that also fails; afterwards the screen must be
        // touchable again and that tab's loader hidden.
        await("the loader off after the failed load") {
            main.touchable && !outForDelivery.requireView().findViewById<View>(R.id.progressBar).isShown
        }
    }

    @Test
    fun orderLaterItemListsScheduledOrdersAndEmptyTabsWait() {
        val main = start() as FragmentActivity
        // The current fragment is kept so the await can spot its replacement by identity (!==).
        val first = main.shown()
        main.findViewById<View>(R.id.navigation_orderlater).click()
        await("order-later screen") { main.shown() !== first && main.shown().view != null }
        val later = main.tab("New orders")
        // The date is read from the server so the "Delivery On" label check matches whatever the
        // seed holds.
        val date = synchronized(server.state()) { server.state().orders.first { it["ref_id"] == "ORD1003" }["service_date"] }
        await("scheduled orders") { "Order ID #ORD1003" in later.texts() }
        assertEquals(listOf("Order ID #ORD1003"), later.texts().filter { it.startsWith("Order ID") })
        assertTrue(later.texts().containsAll(listOf("Order Later", "Delivery On : $date")))

        val ready = main.tab("Order Ready")
        // A tab with no orders shows the waiting text together with errorImage.
        await("empty tab") { "Waiting for Orders" in ready.texts() }
        assertTrue(ready.requireView().findViewById<View>(R.id.errorImage).isShown)
    }

    @Test
    fun dashboardCounterOpensThatStatusList() {
        // Set before start() so the main screen is built with the dashboard counters.
        synchronized(server.state()) { server.state().appConfig["vendor_home_ui_version"] = 1 }
        val main = start()
        val counters = main.findViewById<RecyclerView>(R.id.vendorOrderStatus)
        var preparing: View? = null
        await("dashboard counters") {
            // Counters are matched among the laid-out children by their name label.
            preparing = (0 until counters.childCount).map { counters.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName).text == "Preparing" }
            preparing != null
        }
        preparing!!.findViewById<View>(R.id.mainView).click()
        val list = AppDriver.follow() as PlainActivity
        assertEquals("Preparing", list.title)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        await("preparing orders") { rows.adapter?.itemCount == 3 && "Order ID #ORD1004" in list.texts() }
        // Preparing holds three orders, listed in this exact order.
        assertEquals(listOf("ORD1004", "ORD1005", "ORD1006"), (list.shown() as OrdersFragment).listItems.map { it.refID })
    }

    @Test
    fun orderHistoryKeepsTodayFiltersByStatusAndRangePagesOnScrollAndSaysWhenEmpty() {
        synchronized(server.state()) {
            val orders = server.state().orders
            // Stamped at 13:00 today so it is the only completed order in today's default range.
            orders.first { it["ref_id"] == "ORD0921" }["created_at"] = "${LocalDate.now()} 13:00:00"
            // The seed's pending orders are minutes old, which just after midnight is the day before: pinned to today, newest first.
            listOf("ORD1001", "ORD1002", "ORD1003").forEachIndexed { i, ref -> orders.first { it["ref_id"] == ref }["created_at"] = "${LocalDate.now()} 00:0${3 - i}:00" }
        }
        val history = openPlain("all_orders")
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        val refs = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvOrderId).text.toString() } }
        // Waits for both the adapter count and laid-out children, so refs() has rows to read.
        await("pending orders") { list.adapter!!.itemCount == 3 && refs().isNotEmpty() }
        assertEquals(listOf("#ORD1001", "#ORD1002", "#ORD1003"), refs())

        val status = history.findViewById<Spinner>(R.id.spinOrderStatus)
        // Index 5 is asserted to be Completed right away, so a reordered spinner fails here rather
        // than at the await below.
        status.setSelection(5)
        assertEquals("Completed", status.selectedItem)
        await("today's completed order") { refs() == listOf("#ORD0921") }
        history.customRange(30)
        // After customRange(30) the first page holds 10 rows, and ORD0922 now appears beside
        // today's ORD0921.
        await("first page of completed orders") { list.adapter!!.itemCount == 10 && "#ORD0922" in refs() }
        list.scrollToPosition(9)
        // Scrolls again while waiting: a scroll during the first page's load is ignored, as on a device.
        await("second page") { list.scrollBy(0, -1); list.scrollBy(0, 1); list.adapter!!.itemCount == 12 }

        // Changing ORD1011's status just before selecting index 4 leaves that filter with no
        // orders, so the empty text shows and the list hides.
        synchronized(server.state()) { server.state().orders.first { it["ref_id"] == "ORD1011" }["service_status"] = "Completed" }
        status.setSelection(4)
        val empty = history.findViewById<TextView>(R.id.tvEmpty)
        await("empty state") { empty.isShown }
        assertEquals("No orders found", empty.text.toString())
        assertFalse(list.isShown)
    }

    @Test
    fun orderHistoryStaysUsableAndKeepsPagingWhenALoadFails() {
        val history = openPlain("all_orders")
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        val status = history.findViewById<Spinner>(R.id.spinOrderStatus)
        // Waiting for touchable as well makes sure the first load has finished before the filter
        // changes.
        await("pending orders") { list.adapter!!.itemCount > 0 && history.touchable }
        status.setSelection(5)
        history.customRange(30)
        await("first page of completed orders") { list.adapter!!.itemCount == 10 }
        cutNetwork()
        list.scrollToPosition(9)
        // The predicate either sees the first toast or nudges the list and returns false, so every
        // check scrolls again until the failed page reports.
        await("the failed next page") { ShadowToast.shownToastCount() == 1 || run { list.scrollBy(0, -1); list.scrollBy(0, 1); false } }
        assertFalse(history.findViewById<View>(R.id.footerProgressBar).isShown)
        // Pointing api.host back at the test server lets the next scroll retry the page that
        // failed.
        System.setProperty("api.host", server.url())
        await("second page") { list.scrollBy(0, -1); list.scrollBy(0, 1); list.adapter!!.itemCount > 10 }

        cutNetwork()
        status.setSelection(4)
        // At least two, because the first failure's toast is already counted.
        await("the failed load") { ShadowToast.shownToastCount() >= 2 }
        assertTrue(history.touchable)
        assertFalse(history.findViewById<View>(R.id.progressBar).isShown)
    }
}
