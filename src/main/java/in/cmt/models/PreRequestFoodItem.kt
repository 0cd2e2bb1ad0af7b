/*
 * One requested food item, with its quantity as a nullable string.
 */
package `in`.cmt.models

class PreRequestFoodItem {
    var id: String? = null
    var food_item: String? = null
    var qty: String? = null
}
