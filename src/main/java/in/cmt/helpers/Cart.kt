package `in`.cmt.helpers

/**
 * One order line, built from the order details' cart_items. add_ons starts empty, since every
 * line's add-ons are checked with isEmpty().
 */
class Cart {
    var name: String? = null
    /**
     * Numeric fields start at 0 and string fields at null until the order details fill them.
     */
    var applicablePrice: Float = 0f
    var qty: Int = 0
    var foodType: String? = null
    var total_amount: String? = null
    var image: String? = null
    var following_individual_item_tax: String? = null
    var item_tax_percentage: String? = null
    var item_tax_amount: String? = null
    var add_ons_amount: Float = 0f
    var add_ons: ArrayList<AddOnsModel> = ArrayList()
}
