/*
 * Holds app configuration flags, which default to coupon management off and home UI version 1.
 */
package `in`.cmt.app

class AppConfigModel {
    var manage_store_coupons_app = false
    var vendor_home_ui_version = 1
}
