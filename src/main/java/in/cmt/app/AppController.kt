/*
 * Keeps process-wide state: fonts, the signed-in user, menus, app config, a media player and one
 * lazily built Volley queue. onCreate publishes the instance through the companion, sets a default
 * font for inflated views and enables Conscrypt for Ion. Requests go through the shared queue,
 * whose URLs a system property can redirect to another host. signOut clears the user in memory and
 * in saved preferences.
 */
package `in`.cmt.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.media.MediaPlayer

import androidx.multidex.MultiDex

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.koushikdutta.ion.Ion

import `in`.cmt.R
import `in`.cmt.helpers.Menu
import `in`.cmt.helpers.User

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class AppController : Application() {

    var fontBold: Typeface? = null
    var fontExBold: Typeface? = null
    var fontRegular: Typeface? = null
    var fontSemiBold: Typeface? = null
    var fontItalic: Typeface? = null

    var uniqueID: String? = null
    var firebaseNotificationToken: String? = null
    var user: User? = null
    var menu: Menu? = null
    var menuItem: Menu? = null
    var appConfig: AppConfigModel? = null
    var mediaPlayer: MediaPlayer? = null

    private var mRequestQueue: RequestQueue? = null

    /**
     * Builds the queue on first use and reuses it afterwards, with every request passing through
     * urlRewriter.
     */
    private val requestQueue: RequestQueue?
        get() {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(applicationContext, HurlStack(urlRewriter))
            }

            return mRequestQueue
        }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so code that runs after Application start can reach the companion
        // instance.
        instance = this

        setFont()

        Ion.getDefault(this).getConscryptMiddleware().enable(true)
    }

    fun <T> addToRequestQueue(req: Request<T>, tag: String) {
        requestQueue!!.add(req)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue!!.add(req)
    }

    fun cancelPendingRequests(tag: Any) {
        // Checks the backing field rather than the getter, so cancelling never creates a queue.
        if (mRequestQueue != null) {
            mRequestQueue!!.cancelAll(tag)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed right after super, so classes from secondary dex files can load before
        // onCreate.
        MultiDex.install(this)
    }

    fun signOut() {
        user = null
        // The companion instance is normally this same object, and both references are cleared.
        val mInstance = instance
        if (mInstance != null) {
            mInstance.user = null
        }

        val settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor = settings.edit()
        // putString with null removes the key, so the stored username, password and token are
        // deleted, and apply writes them asynchronously.
        editor.putString(USER_USERNAME, null)
        editor.putString(USER_PASSWORD, null)
        editor.putString(ACCESS_TOKEN, null)
        editor.apply()
    }

    private fun setFont() {
        // Views inflated through ViewPump then use the regular font unless their fontPath
        // attribute names another.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("font/regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    companion object {

        const val API_SERVER_URL = "https://www.vendorapp.example/api/vendor/"
        const val API_SERVER_URL_GLOBAL = "https://www.vendorapp.example/api/"

        const val SOURCE = "vendor"

        const val REQUEST_TYPE = "mobile"
        const val device_type = "android"
        var currency_symbol: String? = null
        var ref_id: String? = null

        // With the system property "api.host" set, every request goes to that scheme and host.
        val urlRewriter = HurlStack.UrlRewriter { url ->
            val host = System.getProperty("api.host")
            // URL.file is the path plus the query, so a vendor API call keeps its path and query
            // under the new host. The property value must include the scheme.
            if (host.isNullOrEmpty()) url else host + java.net.URL(url).file
        }


        @SuppressLint("StaticFieldLeak")
        var instance: AppController? = null
            /**
             * Only onCreate assigns it, and it stays null until the Application is created.
             */
            private set

        // whether the user is on or off
        var userStatus: Boolean = false
        var is_providing_order_later = "no"


        //shared preference
        var PREFS = "shared_preference"
        var USER_USERNAME = "user_name"
        var USER_PASSWORD = "password"
        var ACCESS_TOKEN = "access_token"
    }


}
