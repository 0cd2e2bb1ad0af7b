/*
 * One line of a pre-request order, with quantity and prices kept as nullable strings.
 */
package `in`.cmt.models

class PreQuestOrdersItem_Model {
    var id: String? = null
    var pre_requests_id: String? = null
    var food_item: String? = null
    var qty: String? = null
    var unit_price: String? = null
    var total_price: String? = null
}
