/*
 * Holds dashboard totals such as orders, earnings and payouts, plus business hours. Each is a
 * read-only nullable string, so counts need parsing before arithmetic.
 */
package `in`.cmt.models

class StatsDataModel {
    val total_orders: String? = null
    val accepted_orders: String? = null
    val total_food_menu_items: String? = null
    val rejected_orders: String? = null
    val total_earnings: String? = null
    val total_pending_payout: String? = null
    val total_paid_payout: String? = null
    val total_completed_orders: String? = null
    val total_cancelled_orders: String? = null
    val business_hours: String? = null
    val today_business_hours: String? = null
}
