/*
 * Describes one add-on. It is Serializable so MenuItemActivity can receive it as the "payload"
 * extra for AddItemAddonFragment.
 */
package `in`.cmt.models

import java.io.Serializable

class ItemAddonModel: Serializable {
    val id: String? = null
    val restaurant_food_items_id: String? = null
    val name: String? = null
    val price: String? = null
    val tax_percentage: String? = null
    val is_mandatory: String? = null
    val status: String? = null
    val is_mandatory_text: String? = null
}
