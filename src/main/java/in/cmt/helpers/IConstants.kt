/*
 * Groups app-wide constants and shared settings into nested objects that are read statically, with
 * no instance needed. token_key and appConfig can be reassigned by any code, and later readers see
 * the latest value.
 */
package `in`.cmt.helpers

import `in`.cmt.app.AppConfigModel

/**
 *Global constants
 *
 */
interface IConstants {
    object JwtKeys {
        /**
         * Stays null until some caller assigns it.
         */
        var token_key: String? = null
        val type = "MOBILE"
        val apikey = "YOUR_API_KEY"
        val pwd = "YOUR_PASSWORD"
        const val Authorization = "Authorization"
        const val token_param = "token"
    }

    object AppConfigs{
        var appConfig: AppConfigModel = AppConfigModel()
    }

    object DEFAULTS {
        const val CURRENCY = "\u20b9"
    }

    object FRG {
        const val type = "type"
        const val underMaintenance = "underMaintenance"
        const val newOrder = "New Order"
    }

    object REQUESTTYPE {
        const val DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE = 1222
    }

}
