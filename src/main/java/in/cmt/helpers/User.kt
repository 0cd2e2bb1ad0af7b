package `in`.cmt.helpers

/**
 * The signed-in vendor, built from the login response data; kept in memory only.
 */
class User {
    /**
     * A null accessToken counts as signed out: the fetch screens close instead of sending a
     * request.
     */
    var accessToken: String? = null
    var currency: String? = null
    var order_later: Boolean = false
    var selfpick: Boolean = false
    var food_type: String? = null
}
