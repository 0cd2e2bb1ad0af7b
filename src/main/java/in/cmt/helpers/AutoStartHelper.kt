/*
 * Asks the user once to let the app start on its own, but only on devices whose manufacturer
 * appears in the when. If the user agrees, it opens that maker's auto-start settings screen by
 * explicit component. Tapping Okay sets the PrefUtil flag PREF_KEY_APP_AUTO_START, so later calls
 * return at once. Cancel leaves the flag unset, so the dialog comes back on the next call.
 * getInstance hands out one shared instance.
 */
package `in`.cmt.helpers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AlertDialog
import `in`.cmt.R
import java.util.Locale

/**
 * On devices whose maker keeps its own auto-start list, asks once to allow auto-start and opens
 * that screen; elsewhere does nothing.
 */
class AutoStartHelper private constructor() {

    fun getAutoStartPermission(context: Context) {
        // The manufacturer is lowercased with Locale.ROOT so matching doesn't depend on the device
        // language. A maker not listed returns before any preference read or dialog.
        val component = when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
            "xiaomi" -> ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            "oppo" -> ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
            "vivo" -> ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            "letv" -> ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
            "huawei", "honor" -> ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
            else -> return
        }
        val prefUtil = PrefUtil()
        if (prefUtil.getBoolean(context, prefUtil.PREF_KEY_APP_AUTO_START)) {
            return
        }
        // context must be an Activity with an AppCompat theme, since the appcompat AlertDialog
        // needs one to show.
        AlertDialog.Builder(context)
            .setTitle(R.string.app_name)
            .setMessage("Allow auto start, so new orders reach you while the app is closed.")
            .setPositiveButton("Okay") { _, _ ->
                prefUtil.writeBoolean(context, prefUtil.PREF_KEY_APP_AUTO_START, true)
                // The screen's name differs between system versions; where it is missing, nothing opens.
                try {
                    context.startActivity(Intent().setComponent(component))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    companion object {
        /**
         * The private constructor makes this companion instance the only one.
         */
        private val autoStartHelper = AutoStartHelper()

        fun getInstance(): AutoStartHelper {
            return autoStartHelper
        }
    }
}
