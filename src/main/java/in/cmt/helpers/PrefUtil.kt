/*
 * Reads and writes boolean flags in the app's private shared preferences file named by
 * AppController.PREFS.
 */
package `in`.cmt.helpers

import android.content.Context
import android.content.SharedPreferences

import `in`.cmt.app.AppController

class PrefUtil{
    val PREF_KEY_APP_AUTO_START = "PREF_KEY_APP_AUTO_START"

    fun writeBoolean(context: Context, key: String, status: Boolean) {

        val editor: SharedPreferences.Editor = context.getSharedPreferences(AppController.PREFS,
                Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, status)
        // apply saves in the background, but getBoolean sees the new value immediately.
        editor.apply()
    }

    fun getBoolean(context: Context, key: String): Boolean {
        val pref = context.getSharedPreferences(AppController.PREFS, Context.MODE_PRIVATE)
        // A key never written reads as false.
        return pref.getBoolean(key, false)
    }
}
