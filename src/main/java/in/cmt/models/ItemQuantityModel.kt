/*
 * Describes one quantity option with pricing fields. It is Serializable so MenuItemActivity can
 * pass it as the "payload" extra to AddItemQuantityFragment.
 */
package `in`.cmt.models

import java.io.Serializable

class ItemQuantityModel: Serializable {
    val id: String? = null
    val restaurant_food_items_id: String? = null
    val name: String? = null
    val actual_price: String? = null
    val offer_percentage: String? = null
    val admin_commission_percentage: String? = null
    val weight: String? = null
    val applicable_price: String? = null
}
