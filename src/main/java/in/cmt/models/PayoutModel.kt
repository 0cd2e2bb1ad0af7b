/*
 * Holds one payout row with mutable fields. cart_items is a non-null Int starting at 0, while
 * grand_total and settled_amount are nullable strings.
 */
package `in`.cmt.models

class PayoutModel {
    var ref_id: String? = null
    var cart_items = 0
    var grand_total: String? = null
    var cart_items_txt: String? = null
    var service_status: String? = null
    var service_date: String? = null
    var settled_date: String? = null
    var settlement_ref_id: String? = null
    var settlement_remarks: String? = null
    var settlement_status: String? = null
    var settled_amount: String? = null
}
