package `in`.cmt.helpers

/**
 * One add-on of a cart line, parsed by Gson from addons_json. Numbers stay strings and are
 * parsed by the reader.
 */
class AddOnsModel {
    /**
     * Field names match the JSON keys that Gson maps them from.
     */
    val item_name: String? = null
    val price: String? = null
    val qty: String? = null
    val tax_percentage: String? = null
}
