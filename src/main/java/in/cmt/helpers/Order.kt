/*
 * Holds one order's fields as nullable strings; nothing here parses or validates them.
 */
package `in`.cmt.helpers

class Order {
    var refID: String? = null
    var cartItems: String? = null
    var grandTotal: String? = null
    var service_date: String? = null
    var cartItemsTxt: String? = null
    var created_at: String? = null
    var order_type: String? = null
}
