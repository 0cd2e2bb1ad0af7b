/*
 * Holds one pre-request with mutable fields. bid_done starts false and food_items starts as an
 * empty list of PreRequestFoodItem rather than null.
 */
package `in`.cmt.models

class PreQuestItemModel {
    var id: String? = null
    var order_id: String? = null
    var ref_id: String? = null
    var customers_id: String? = null
    var customers_addresses_id: String? = null
    var delivery_date: String? = null
    var food_intervals_id: String? = null
    var bid_status: String? = null
    var bid_done: Boolean = false
    var food_items: ArrayList<PreRequestFoodItem> = arrayListOf()
}
