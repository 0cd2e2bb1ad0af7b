/*
 * Hosts one fragment container whose screen is switched from a bottom navigation bar, with the
 * starting screen and the bar's visibility picked from the vendor home UI version in
 * AppController's config. Each tab tap and each resume posts a maintenance check; a positive
 * answer replaces the whole task with a maintenance screen. On creation it also posts the push
 * notification token, and both requests send a bearer header from IConstants.JwtKeys plus the
 * user's access token from AppController. On Android 13 and later, notification permission is
 * tracked in hasNotificationPermissionGranted and asked for through a custom dialog that launches
 * the system prompt. If the user denies it, the dialog is shown again or the user is sent to the
 * app's settings page.
 */
package `in`.cmt.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.app.AppController
import `in`.cmt.databinding.ActivityMainBinding
import `in`.cmt.databinding.NotificationPermissionDialogiueBinding
import `in`.cmt.fragments.main.HomeFragment
import `in`.cmt.fragments.main.MainFragment
import `in`.cmt.fragments.main.StaticsFragment
import `in`.cmt.fragments.setting.SettingFragment
import `in`.cmt.helpers.AutoStartHelper
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.NotificationUtils
import `in`.cmt.menu.MenuFragment
import `in`.cmt.models.APIResponse
import `in`.cmt.models.MaintenanceModel
import `in`.cmt.services.FloatingWidgetService
import org.json.JSONException

class MainActivity : AppCompatActivity() {

    /**
     * For every tab, a missing user closes the whole task through finishAffinity. Otherwise it
     * runs the maintenance check and replaces the container, adding the change to the back stack
     * as "tag" so back returns to the previous screen. Returning true lets the bar mark the item
     * selected.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    if (AppController.instance!!.user == null) {
                        finishAffinity()
                    } else {
                        validateForUnderMaintenance()
                        // The order-later flag lives in AppController and persists across tabs.
                        // Home sets "no" and order-later sets "yes", while stats, menu and
                        // settings leave it alone. So going order-later then stats keeps "yes".
                        AppController.is_providing_order_later = "no"
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_up, 0)
                            .replace(R.id.container, HomeFragment()).addToBackStack("tag").commit()
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_orderlater -> {
                    if (AppController.instance!!.user == null) {
                        finishAffinity()
                    } else {
                        AppController.is_providing_order_later = "yes"
                        validateForUnderMaintenance()
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_up, 0)
                            .replace(R.id.container, MainFragment()).addToBackStack("tag")
                            .commit()
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_stats -> {
                    if (AppController.instance!!.user == null) {
                        finishAffinity()
                    } else {
                        validateForUnderMaintenance()
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_up, 0)
                            .replace(R.id.container, StaticsFragment()).addToBackStack("tag")
                            .commit()
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_menu -> {
                    if (AppController.instance!!.user == null) {
                        finishAffinity()
                    } else {
                        validateForUnderMaintenance()
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_up, 0)
                            .replace(R.id.container, MenuFragment()).addToBackStack("tag").commit()
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_setting -> {
                    if (AppController.instance!!.user == null) {
                        finishAffinity()
                    } else {
                        validateForUnderMaintenance()
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_up, 0)
                            .replace(R.id.container, SettingFragment()).addToBackStack("tag")
                            .commit()
                    }
                    return@OnNavigationItemSelectedListener true
                }
            }
            // Ids not listed above return false, so the bar does not select that item.
            false
        }

    private lateinit var binder: ActivityMainBinding
    val TAG = "MAIN_ACTIVITY"
    /**
     * Stays true for 2000 ms after a back press on MainFragment; a second press in that window
     * exits.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Set in onCreate and by the permission result; askNotificationPermission only shows its
     * dialog while this is false.
     */
    var hasNotificationPermissionGranted = false
    /**
     * Holds the last custom permission dialog, so a request made while it is still showing is
     * skipped.
     */
    private var notificationDialog: AlertDialog? = null

    /**
     * Registered as a field initializer, because the Activity Result API needs registration before
     * the activity is started. On a denial, a true rationale answer means the user can still be
     * asked, so the custom dialog is shown again. A false answer means the system will not prompt,
     * so the settings dialog is shown instead.
     */
    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        hasNotificationPermissionGranted = isGranted
        if (!isGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    askNotificationPermission()
                } else {
                    showSettingDialog()
                }
            }
        } else {
            Toast.makeText(applicationContext, "Notification Permission Granted", Toast.LENGTH_SHORT).show()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binder = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binder.root)
        // Every new instance starts with the order-later flag cleared.
        AppController.is_providing_order_later = "no"
        // Below Android 13 notifications need no runtime permission, so the flag starts true and
        // no dialog ever appears.
        hasNotificationPermissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
        // Only version 1 hides the bar and starts on HomeFragment. Any other value, or a missing
        // config or user (null is not 1), shows the bar with MainFragment. This first replace is
        // not added to the back stack.
        if (AppController.instance?.appConfig?.vendor_home_ui_version == 1) {
            binder.navigation.visibility = View.GONE
            supportFragmentManager.beginTransaction().replace(R.id.container, HomeFragment())
                .commit()
        } else {
            binder.navigation.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().replace(R.id.container, MainFragment())
                .commit()
        }
        binder.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Order-later is hidden by default and shown only when the user's order_later is exactly
        // true; null keeps it hidden.
        binder.navigation.menu.findItem(R.id.navigation_orderlater)?.isVisible = false

        if (AppController.instance?.user?.order_later == true) {
            binder.navigation.menu.findItem(R.id.navigation_orderlater)?.isVisible = true
        }
        AutoStartHelper.getInstance().getAutoStartPermission(this)
        // Called only from onCreate, so the token is sent once per activity creation.
        updateFirebaseNotificationToken()

    }

    private fun askNotificationPermission() {
        // One dialog at a time: the denied-permission callback and the following onResume both ask.
        if (!hasNotificationPermissionGranted && notificationDialog?.isShowing != true) {
            val binding: NotificationPermissionDialogiueBinding =
                NotificationPermissionDialogiueBinding.inflate(layoutInflater)
            val builder = AlertDialog.Builder(this)
            builder.setView(binding.root)
            val alertDialog = builder.create()
            notificationDialog = alertDialog
            // A transparent window background lets the inflated layout draw its own shape without
            // the default dialog frame.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.cancel.setOnClickListener { alertDialog.dismiss() }
            // Only Android 13 and later launch the system prompt, whose result arrives in
            // notificationPermissionLauncher. Both buttons dismiss the dialog.
            binding.okay.setOnClickListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
    }

    /**
     * The package URI makes the settings intent open this app's own details page, where
     * notifications can be switched on.
     */
    private fun showSettingDialog() {
        AlertDialog.Builder(this)
            .setTitle("Notification Permission")
            .setMessage("Notification permission is required, Please allow notification permission from setting")
            .setPositiveButton(
                "Ok"
            ) { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:$packageName")
                })
            }
            .setNegativeButton("Cancel", null)
            .show()
    }


    /**
     * Runs on every resume while permission is missing, so coming back from settings with
     * notifications still off asks again. The maintenance check also runs on every resume, not
     * only on tab taps.
     */
    override fun onResume() {
        askNotificationPermission()

        super.onResume()
        validateForUnderMaintenance()
    }

    // Status 1 makes the window ignore touches; any other value restores them.
    fun userInteraction(status: Int) {
        if (status == 1) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun onBackPressed() {
        // The double-press exit applies only while MainFragment fills the container. Any other
        // fragment gets the default back handling, which pops the back stack built by the tab
        // listener.
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is MainFragment) {
            if (doubleBackToExitPressedOnce) {
                finishAffinity()
            }
            this.doubleBackToExitPressedOnce = true
            setSnackBar("Please click BACK again to exit")
            // Clears the flag after 2000 ms, so two presses 3 seconds apart show the snackbar
            // twice and do not exit.
            Handler(Looper.getMainLooper()).postDelayed(
                { doubleBackToExitPressedOnce = false }, 2000
            )
        } else super.onBackPressed()
    }

    /**
     * Anchored to the activity's content root, so it can be shown whatever fragment is in the
     * container.
     */
    fun setSnackBar(message: String) {
        Snackbar.make(
            findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG
        ).show()
    }

    private fun createFloatingWidget() {
        if (!Settings.canDrawOverlays(this)) {
            AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                .setMessage("Click okay to allow floating window to get the new order request.")
                .setPositiveButton("Okay") { dialogInterface: DialogInterface?, i: Int ->
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName")
                        ),
                        IConstants.REQUESTTYPE.DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE
                    )
                }
                .create().apply {
                    setCancelable(false)
                    show()
                }
        } else {
            startFloatingWidgetService()
        }
    }

    private fun startFloatingWidgetService() {
        if (!isFinishing && !NotificationUtils.isAppIsInBackground(this)) {
            startService(Intent(this, FloatingWidgetService::class.java))
        }
    }

    /**
     * Returns without a request when no user is logged in. The reply is only logged, and a failure
     * is shown as a long toast with the Volley error message.
     */
    private fun updateFirebaseNotificationToken() {
        if (AppController.instance!!.user == null) return
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.vendor-app.example/api/vendor/update_push_notification_token",
            Response.Listener { s: String? ->
                try {
                    Log.d(TAG, s)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                Toast.makeText(
                    this@MainActivity, error.message, Toast.LENGTH_LONG
                ).show()
            }) {
            // The Authorization header is added only when token_key is non-null; otherwise no
            // headers are sent.
            override fun getHeaders(): Map<String, String> {
                val token = IConstants.JwtKeys.token_key
                val headers: MutableMap<String, String> = HashMap()
                if (token != null) {
                    headers["Authorization"] = "Bearer $token"
                }
                return headers
            }

            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = AppController.instance!!.user!!.accessToken.toString()

                    // push_notification_key is sent only once a token is known, so with no token
                    // yet the server gets the access token alone.
                    if (AppController.instance!!.firebaseNotificationToken != null) {
                        params["push_notification_key"] = AppController.instance!!.firebaseNotificationToken!!
                    }
                }
                // Logs only the parameter names, not their values.
                Log.d(TAG, params.keys.toString())

                return params
            }
        }

        // Caching is off and DefaultRetryPolicy(20000, 0, ...) allows one attempt with a 20 s
        // timeout. With no retries, the backoff multiplier has no effect.
        stringRequest.setShouldCache(false)
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Skipped with no user. Called on each tab tap and each resume, so it can fire often.
     */
    private fun validateForUnderMaintenance() {
        if (AppController.instance!!.user == null) return
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.vendor-app.example/api/vendor/maintenance_check",
            Response.Listener { s: String? ->
                if (isFinishing) return@Listener
                try {
                    // The TypeToken keeps the generic type at runtime, so Gson builds data as a
                    // MaintenanceModel instead of a map.
                    val type = object : TypeToken<APIResponse<MaintenanceModel?>?>() {}.type
                    val response = Gson().fromJson<APIResponse<MaintenanceModel>>(s, type)
                    // All three must hold. err_code "valid" with maintenance_mode_enabled 0 keeps
                    // the user here, while 1 opens the maintenance screen. Unparseable JSON lands
                    // in the catch and changes nothing.
                    if (response.data != null && response.err_code == "valid" && response.data!!.maintenance_mode_enabled == 1) {
                        val i = Intent(this@MainActivity, PlainActivity::class.java)
                        i.putExtra("type", "underMaintenance")
                        i.putExtra("underMaintenance", false)
                        startActivity(i)
                        // finishAffinity removes this activity and those below it in the task, so
                        // back cannot return to the main screens. The transition override follows
                        // startActivity so it applies to that switch.
                        finishAffinity()
                        overridePendingTransition(R.anim.enter, R.anim.exit)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error: VolleyError -> error.printStackTrace() }) {
            override fun getHeaders(): Map<String, String> {
                val token = IConstants.JwtKeys.token_key
                val headers: MutableMap<String, String> = HashMap()
                if (token != null) {
                    headers["Authorization"] = "Bearer $token"
                }
                return headers
            }

            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] =
                        AppController.instance!!.user!!.accessToken.toString()
                }
                return params

            }
        }

        // Same policy as the token request: no cache, one 20 s attempt.
        stringRequest.setShouldCache(false)
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
