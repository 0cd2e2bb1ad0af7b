/*
 * Runs the app's startup chain. It loads the shared fonts and device ID into AppController, then
 * sends a token request; its success leads to an app-config request, then a version check, then a
 * login when stored credentials exist. The token is kept in IConstants.JwtKeys.token_key, and each
 * later request sends it as a Bearer header, while a coroutine held in the companion asks for a
 * new one every 20 minutes. The version check either shows a blocking update dialog or goes on to
 * login, and the login result picks PlainActivity, MainActivity or LoginActivity. A ServerError
 * opens PlainActivity in maintenance mode, except for a refresh that fires once this screen is
 * finishing.
 */
package `in`.cmt.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.toolbox.StringRequest
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppConfigModel
import `in`.cmt.app.AppController
import `in`.cmt.databinding.ActivitySplashBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.User
import `in`.cmt.models.APIResponse

import java.util.Objects

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps little state of its own besides the preferences handle; the token, user, fonts and config
 * are written to IConstants.JwtKeys and AppController, where other screens read them.
 */
class SplashActivity : Activity() {
    companion object {
        /**
         * Lives in the companion, so every SplashActivity instance sees the same job, and a new
         * splash can cancel the loop started by an earlier one.
         */
        private var jwtRefresh: Job? = null
    }

    val TAG = "SPLASH_ACTIVITY"
    /**
     * Inflated in onCreate; only its root view is used, as the content view.
     */
    private lateinit var binder: ActivitySplashBinding
    /**
     * Assigned in onCreate before any request is queued, so validateApplication can read the
     * stored username and password from it; being lateinit, any read before onCreate would throw.
     */
    private lateinit var preferences: SharedPreferences
    /**
     * Sets up shared resources and then starts the request chain; onCreate returns at once, and
     * navigation happens later inside the Volley listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binder = ActivitySplashBinding.inflate(layoutInflater)

        setContentView(binder.root)
        // The fonts are loaded once and stored on AppController, so later screens and
        // validateAPKMessage can set typefaces without reopening assets; a missing asset makes
        // createFromAsset throw and stops startup here.
        AppController.instance!!.fontBold =
            Typeface.createFromAsset(this.assets, "bold.ttf")
        AppController.instance!!.fontExBold =
            Typeface.createFromAsset(this.assets, "ex_bold.ttf")
        AppController.instance!!.fontRegular =
            Typeface.createFromAsset(this.assets, "regular.ttf")
        AppController.instance!!.fontSemiBold =
            Typeface.createFromAsset(this.assets, "semi_bold.ttf")
        AppController.instance!!.fontItalic =
            Typeface.createFromAsset(this.assets, "italic.ttf")

        // Logs whatever token AppController already holds; the fresh token from the Firebase
        // request below arrives later.
        Log.d(TAG, "NotificationToken: ${AppController.instance!!.firebaseNotificationToken}")
        preferences = getSharedPreferences(AppController.PREFS, MODE_PRIVATE)

        // ANDROID_ID is read on every launch and overwrites any earlier value in AppController.
        AppController.instance!!.uniqueID =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Starts the chain fetchJwtToken, then appConfig, then validateApplication, then sendData;
        // each step is queued only from the success listener of the step before it.
        fetchJwtToken()

        // Runs separately from the request chain; nothing in this file waits for the Firebase
        // token before navigating.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isComplete) {
                val token = it.result.toString()
                Log.d(TAG, token)
                AppController.instance?.firebaseNotificationToken = token
            }
        }
    }

    /**
     * Logs in with the stored credentials and chooses the next screen from the response and from
     * the extras this activity was launched with.
     */
    private fun sendData(username: String, password: String) {
        val listener: Response.Listener<String> = Response.Listener { response ->
            Log.d(TAG, "sendData: $response")
            // The response can arrive after the user has left the splash; once it is finishing, no
            // screen is started.
            if (!isFinishing) {
                try {
                    val jsonObject = JSONObject(response)
                    Log.d(TAG, jsonObject.toString())
                    // Compares case-insensitively, so "VALID" or "Valid" also count as a
                    // successful login.
                    if (jsonObject.getString("err_code").equals("valid", true)) {
                        val userData = jsonObject.getJSONObject("data")
                        val user = User()
                        user.accessToken = userData.getString("access_token")
                        user.currency = userData.getString("currency")
                        // optBoolean yields false when the key is missing, while each getString
                        // throws JSONException on a missing key, which sends the user to
                        // LoginActivity through the catch below.
                        user.order_later = userData.optBoolean("order_later")
                        user.selfpick = userData.optBoolean("selfpick")
                        user.food_type = userData.getString("food_type")
                        AppController.instance?.user = user
                        // The currency is stored twice: on the user object and in the static
                        // currency_symbol.
                        AppController.currency_symbol = userData.getString("currency")

                        when {
                            // Chosen only for a launch carrying type "New Order"; for example,
                            // extras type="New Order" and "New Order"="abc" make PlainActivity
                            // receive both values unchanged.
                            intent.hasExtra("type") && intent.getStringExtra("type") == "New Order" -> {
                                val newOrderFCMUniqueID = intent
                                    .getStringExtra("New Order")
                                val intent = Intent(this@SplashActivity, PlainActivity::class.java)
                                intent.putExtra("type", "New Order")
                                intent.putExtra("New Order", newOrderFCMUniqueID);
                                startActivity(intent)
                                // Strips the order extras and data from this activity's own intent
                                // once they have been handed on, so the intent no longer carries
                                // the order.
                                this@SplashActivity.intent.removeExtra("type")
                                this@SplashActivity.intent.removeExtra("New Order")
                                this@SplashActivity.intent.data = null
                                // finishAffinity closes this activity and those below it in the
                                // task, so Back does not return to the splash.
                                finishAffinity()
                                overridePendingTransition(
                                    R.anim.fade_in,
                                    R.anim.fade_out
                                )
                            }
                            else -> {
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                finishAffinity()
                                overridePendingTransition(
                                    R.anim.fade_in,
                                    R.anim.fade_out
                                )

                            }
                        }
                    } else {
                        // Any err_code other than valid leads to the login screen.
                        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                        finish()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                    finish()
                }
            }
        }

        val errorListener =
            Response.ErrorListener { error ->
                if (!isFinishing) {
                    // A ServerError is shown as maintenance rather than as a login failure.
                    if (error is ServerError) {
                        val intent = Intent(this@SplashActivity, PlainActivity::class.java)
                        intent.putExtra("type", "underMaintenance")
                        intent.putExtra("underMaintenance", true)
                        startActivity(intent)
                        finishAffinity()
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    } else if (error is NoConnectionError) {
                        Toast.makeText(
                            this@SplashActivity,
                            "Please connect with internet",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@SplashActivity,
                            "Exception Found - " + error.localizedMessage,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        // Any other error falls back to the login screen after the toast.
                        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                        finish()
                    }
                }
            }
        val request: StringRequest =
            object : StringRequest(
                Method.POST,
                "https://www.vendor-portal.example/api/vendor/login",
                listener,
                errorListener
            ) {

                // Volley sends these as a form-encoded POST body.
                override fun getParams(): MutableMap<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["device_type"] = "android"
                    params["username"] = username
                    params["password"] = password
                    return params
                }
            }
        // A timeout of 20000 ms with 0 retries means exactly one attempt, and the error listener
        // fires after at most about 20 seconds.
        request.setShouldCache(false)
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(request)
    }

    /**
     * Asks the server whether this build is current; the reply decides between the update dialog
     * and the login path.
     */
    private fun validateApplication() {
        val listener: Response.Listener<String> = Response.Listener { response ->
            Log.d(TAG, "validateApplication: $response")
            if (!isFinishing) {
                try {

                    // The TypeToken keeps the generic argument through erasure so Gson can build
                    // APIResponse with the right type.
                    val type = object :
                        TypeToken<APIResponse<Objects?>>() {}.type
                    val jsonResp = Gson().fromJson<APIResponse<Objects?>>(response, type)

                    // Here "valid" means the server has a message about a newer version: the
                    // update dialog is shown and startup goes no further. A null message makes the
                    // !! throw, and the catch below only logs it.
                    if (jsonResp.err_code == "valid") {
                        val msg = jsonResp.message

                        validateAPKMessage(msg!!)
                    } else {
                        // Both values must be present; when either one is missing, the login
                        // screen is used instead of an automatic login.
                        val username = preferences.getString(AppController.USER_USERNAME, null)
                        val password = preferences.getString(AppController.USER_PASSWORD, null)
                        if ((username != null) && (password != null)) {
                            sendData(username, password)
                        } else {
                            // Waits one second before opening LoginActivity; the finally block
                            // runs even if the sleep is interrupted.
                            object : Thread() {
                                override fun run() {
                                    try {
                                        sleep(1000)
                                    } catch (e: InterruptedException) {
                                        e.printStackTrace()
                                    } finally {
                                        Log.d(TAG, "LOGIN_ACTIVITY")
                                        startActivity(
                                            Intent(
                                                this@SplashActivity,
                                                LoginActivity::class.java
                                            )
                                        )
                                        finish()
                                    }
                                }
                            }.start()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Unlike the one in sendData, errors other than ServerError only show a toast and keep the
        // splash open.
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            if (!isFinishing) {
                if (error is ServerError) {
                    val intent = Intent(this@SplashActivity, PlainActivity::class.java)
                    intent.putExtra("type", "underMaintenance")
                    intent.putExtra("underMaintenance", true)
                    startActivity(intent)
                    finishAffinity()
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                } else if (error is NoConnectionError) {
                    Toast.makeText(this, "Please connect with internet", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        this, "Exception Found - " + error.localizedMessage, Toast
                            .LENGTH_SHORT
                    ).show()
                }
            }
        }
        val request: StringRequest =
            object : StringRequest(
                Method.POST,
                "https://www.vendor-portal.example/api/vendor/check_version",
                listener,
                errorListener
            ) {
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    // Sends the same current_version value as appConfig, but with a different
                    // source value.
                    params["current_version"] = "2"
                    params["source"] = "android_app"
                    return params
                }

                // validateApplication is reached only after fetchJwtToken has stored a token, so
                // this header is present in practice.
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    if (IConstants.JwtKeys.token_key != null) {
                        headers["Authorization"] =
                            "Bearer " + IConstants.JwtKeys.token_key
                    }
                    return headers
                }
            }
        request.setShouldCache(false)
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(request)
    }

    /**
     * Gets the first token of the session, starts the refresh loop and continues the chain.
     */
    private fun fetchJwtToken() {
        val listener: Response.Listener<String> = Response.Listener { response ->
            try {
                Log.d(TAG, "fetchJwtToken: $response")
                val jsonObject = JSONObject(response)
                // When err_code is not valid, nothing happens: no loop, no config request and no
                // navigation.
                if (jsonObject.getString("err_code") == "valid") {
                    IConstants.JwtKeys.token_key = jsonObject.getString("data")
                    // One refresh loop for the app: a later splash replaces the loop of the one before.
                    jwtRefresh?.cancel()
                    jwtRefresh = startJwtRefresh()
                    // Called after the token is stored, so the app-config request carries the
                    // Bearer header.
                    appConfig()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This listener does not check isFinishing, so it can start PlainActivity or show a toast
        // even after the splash has been left.
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            if (error is ServerError) {
                val intent = Intent(this, PlainActivity::class.java)
                intent.putExtra("type", "underMaintenance")
                intent.putExtra("underMaintenance", true)
                startActivity(intent)
                finishAffinity()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else if (error is NoConnectionError) {
                Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    this,
                    "Exception found, Please report to admin",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        val request: StringRequest =
            object : StringRequest(
                Method.POST,
                "https://www.vendor-portal.example/api/api_key/generate_token",
                listener,
                errorListener
            ) {
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["type"] = IConstants.JwtKeys.type
                    params["apikey"] = IConstants.JwtKeys.apikey
                    params["pwd"] = IConstants.JwtKeys.pwd
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    // On a cold start token_key is still null and no header is sent; a later
                    // splash sends the token left by the one before.
                    if (IConstants.JwtKeys.token_key != null) {
                        headers["Authorization"] =
                            "Bearer " + IConstants.JwtKeys.token_key
                    }
                    return headers
                }
            }
        request.setShouldCache(false)
        // With 2 retries and a backoff multiplier of 1, Volley doubles the timeout each time: 20
        // s, then 40 s, then 80 s, so up to three attempts and about 140 s before the error
        // listener runs.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance?.addToRequestQueue(request)
    }

    /**
     * Loads the app configuration into AppController and then moves on to the version check.
     */
    private fun appConfig() {
        val listener: Response.Listener<String> = Response.Listener { response ->
            try {
                Log.d(TAG, "appConfig: $response")
                val type = object :
                    TypeToken<APIResponse<AppConfigModel?>>() {}.type
                val jsonResp = Gson().fromJson<APIResponse<AppConfigModel?>>(response, type)

                if (jsonResp.err_code == "valid") {
                    // If data is null, the cast throws, the catch only logs it, and startup stops
                    // on the splash.
                    val data = jsonResp.data as AppConfigModel

                    AppController.instance?.appConfig = data

                    validateApplication()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            if (error is ServerError) {
                val intent = Intent(this, PlainActivity::class.java)
                intent.putExtra("type", "underMaintenance")
                intent.putExtra("underMaintenance", true)
                startActivity(intent)
                finishAffinity()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else if (error is NoConnectionError) {
                Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    this,
                    "Exception found, Please report to admin",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        val request: StringRequest =
            object : StringRequest(
                Method.POST,
                "https://www.vendor-portal.example/api/app_config",
                listener,
                errorListener
            ) {
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["current_version"] =
                        "2"
                    params["source"] = "vendor"
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    if (IConstants.JwtKeys.token_key != null) {
                        headers["Authorization"] =
                            "Bearer " + IConstants.JwtKeys.token_key
                    }
                    return headers
                }
            }
        request.setShouldCache(false)
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance?.addToRequestQueue(request)
    }

    /**
     * Sends the same token request as fetchJwtToken but only replaces the stored token; it neither
     * restarts the loop nor calls appConfig.
     */
    private fun updateJwtToken() {
        val listener: Response.Listener<String> = Response.Listener { response ->
            try {
                Log.d(TAG, "fetchJwtToken: $response")
                val jsonObject = JSONObject(response)
                if (jsonObject.getString("err_code") == "valid") {
                    // Volley reads headers when it sends a request, so any request queued after
                    // this point uses the new token.
                    IConstants.JwtKeys.token_key = jsonObject.getString("data")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            // The refresh loop outlives this splash: once it is finishing, no screen or toast is started from it.
            if (isFinishing) return@ErrorListener
            if (error is ServerError) {
                val intent = Intent(this, PlainActivity::class.java)
                intent.putExtra("type", "underMaintenance")
                intent.putExtra("underMaintenance", true)
                startActivity(intent)
                finishAffinity()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else if (error is NoConnectionError) {
                Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    this,
                    "Exception found, Please report to admin",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        val request: StringRequest =
            object : StringRequest(
                Method.POST,
                "https://www.vendor-portal.example/api/api_key/generate_token",
                listener,
                errorListener
            ) {
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["type"] = IConstants.JwtKeys.type
                    params["apikey"] = IConstants.JwtKeys.apikey
                    params["pwd"] = IConstants.JwtKeys.pwd
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    if (IConstants.JwtKeys.token_key != null) {
                        headers["Authorization"] =
                            "Bearer " + IConstants.JwtKeys.token_key
                    }
                    return headers
                }
            }
        request.setShouldCache(false)
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance?.addToRequestQueue(request)
    }

    /**
     * Shows an update prompt that cannot be dismissed with Back or by tapping outside; OK opens
     * this app's store page.
     */
    fun validateAPKMessage(message: String) {
        val builder = AlertDialog.Builder(this, R.style.myDialog)
        builder.setTitle("New updates")
        builder.setMessage(message)
            .setPositiveButton("OK") { _, _ ->

                val appPackageName = packageName

                // Tries the market scheme first and falls back to the web store page when no app
                // handles it.
                try {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")

                        )
                    )

                } catch (anfe: ActivityNotFoundException) {

                    startActivity(
                        Intent(

                            Intent.ACTION_VIEW,


                            Uri.parse(

                                "https://play.google.com/store/apps/details?id=$appPackageName"

                            )

                        )

                    )

                }
            }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
        // The styling is applied after show(), because the dialog's views are created on its first
        // show.
        val title = alertDialog.window!!.findViewById<TextView>(R.id.alertTitle)
        val button = alertDialog.window!!.findViewById<Button>(android.R.id.button1)
        title!!.typeface = AppController.instance!!.fontRegular
        button!!.typeface = AppController.instance!!.fontExBold
        button.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryBrand))
    }

    // Refreshes the JWT token every 20 minutes while the coroutine is active; every later
    // request of the app sends that token, so the loop runs on after this splash has finished.
    fun startJwtRefresh() = GlobalScope.launch(Dispatchers.IO) {
        // isActive becomes false once jwtRefresh.cancel() is called, which ends the loop; the
        // delay also stops at cancellation.
        while (isActive) {
            // The delay runs before the request, so the first refresh happens 20 minutes (20 × 60
            // × 1000 ms) after the loop starts.
            delay(1200000L)
            // Called on an IO thread, but it only queues the request; Volley delivers the
            // listeners on the main thread.
            updateJwtToken()
            Log.d("coroutine", "Excuted_1")


        }
    }
}
