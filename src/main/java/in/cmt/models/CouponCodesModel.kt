/*
 * Holds one coupon's data. Every field is a read-only nullable string, including discount amounts
 * and usage attempts, so numeric use needs parsing and a null check.
 */
package `in`.cmt.models

class CouponCodesModel {
    val id: String? = null
    val coupon_code: String? = null
    val coupon_type: String? = null
    val title: String? = null
    val description: String? = null
    val start_date: String? = null
    val end_date: String? = null
    val discount_type: String? = null
    val discount_value: String? = null
    val max_discount_value: String? = null
    val minimum_to_apply_discount: String? = null
    val coupon_usage_type: String? = null
    val coupon_usage_attempts: String? = null
    val coupon_promotion_by: String? = null
}
