package `in`.cmt.helpers

/**
 * One model for both a menu category and a food item; each screen fills only the fields it uses.
 */
class Menu {
    var id: String? = null
    var name: String? = null
    var priority: String? = null
    var categoryName: String? = null
    var restaurantCategoriesId: String? = null
    var actualPrice: String? = null
    var offerPercentage: String? = null
    var description: String? = null
    var image: String? = null
    var foodType: String? = null
    var fromTime: String? = null
    var toTime: String? = null
    var admin_commission_percentage: String? = null
    var weight: String? = null
    var tax_percentage: String? = null
    /**
     * isRecommended is an Int flag starting at 0. Prices and percentages stay strings.
     */
    var isRecommended: Int = 0
    var available: Boolean = false
}
