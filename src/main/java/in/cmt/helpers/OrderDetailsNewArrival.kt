/*
 * Holds one order's delivery address, totals, timing and instructions as nullable strings, plus a
 * list of cart lines.
 */
package `in`.cmt.helpers

import java.util.ArrayList

class OrderDetailsNewArrival {
        var landmark: String? = null
        var door_no: String? = null
        var address: String? = null
        var address_type: String? = null
        var grand_total: String? = null
        var created_at: String? = null
        var service_date_time: String? = null
        var order_type: String? = null
        var special_instructions: String? = null
        /**
         * Starts empty rather than null, so callers can iterate without a null check.
         */
        var cart_items = ArrayList<CartItems>()

        class CartItems {
            var qty: String? = null
            var restaurant_food_items_name: String? = null
            var restaurant_food_item_addons_names: String? = null
        }

}
