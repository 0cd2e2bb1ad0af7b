package `in`.cmt.models

import java.io.Serializable

/**
 * One home dashboard tile. Serializable so it can be passed as the "OrderList" intent extra.
 */
class VendorTodayStatsModel: Serializable {
    /**
     * All fields are Strings, which are Serializable, so the object can travel as an extra.
     */
    val order_count: String? = null
    val name: String? = null
    val icon: String? = null
    val type: String? = null
}
