/*
 * Shows the vendor settings screen: a single-column list of menu entries, an online/offline
 * toggle, and two POST calls that read and update the vendor's online status. Each network call
 * dims the main view behind a progress bar through setScreenLoader(1), and the view is restored
 * with a non-1 status when either Volley listener runs. A status read writes the server's boolean
 * into both the toggle and AppController.userStatus, then rebuilds the list via setData. A status
 * update sends the toggle's current state and takes the server's returned boolean as the new
 * status. The menu's length depends on the app config's coupon-management flag.
 */
package `in`.cmt.fragments.setting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.SettingAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentSettingBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.KeyValue
import org.json.JSONException
import org.json.JSONObject

/**
 * Must be hosted by MainActivity or PlainActivity, because setScreenLoader casts the host to one
 * or the other.
 */
class SettingFragment : Fragment() {

    private val TAG = "SettingFragment"
    /**
     * Set to "Online" or "Offline" from the server's reply in changeStatus.
     */
    private var mode: String? = null
    private var checkStatus: Boolean? = null
    /**
     * Assigned in onCreateView; every method here that touches views, setScreenLoader included,
     * relies on it being set first.
     */
    private lateinit var binder: FragmentSettingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = FragmentSettingBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the API base when it points at a test server
        if ("https://www.vendorapp.example/api/vendor/".contains("test", true)) {
            binder.tvAppType.text = "https://www.vendorapp.example/api/vendor/"
        }

        // Start with the progress bar hidden and the main view fully opaque, then build the menu.
        setScreenLoader(0)
        setData()
    }


    override fun onResume() {
        // Resets the loader to its idle state every time the fragment comes back to the
        // foreground.
        setScreenLoader(0)
        super.onResume()
    }

    private fun fetchData() {
        setScreenLoader(1)

        val stringRequest = object : StringRequest(
            Method.POST, "https://www.vendorapp.example/api/vendor/online_or_offline_status",
            Response.Listener { response ->
                setScreenLoader(0)
                // Skips handling when the fragment is no longer attached, so requireActivity
                // inside setData cannot throw.
                activity?.let {
                    try {
                        val jsonObject = JSONObject(response)
                        Log.d(TAG, jsonObject.toString())

                        // err_code is compared ignoring case, so "VALID" also passes; any other
                        // value leaves the toggle and userStatus as they were.
                        if (jsonObject.getString("err_code").equals("valid", true)) {
                            binder.toggleCircle.isChecked = jsonObject.getBoolean("data")
                            AppController.userStatus = jsonObject.getBoolean("data")
                        }

                        // The menu is rebuilt even when err_code is not valid.
                        setData()

                    } catch (e: JSONException) {
                        // A malformed body or a missing err_code or data key lands here; the
                        // loader was already reset above, so the screen stays usable.
                        e.printStackTrace()
                    }
                }
            }, Response.ErrorListener { error ->
                setScreenLoader(0)
                activity?.let {
                    Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
                }
            }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()

                // Each !! throws NullPointerException when the app instance, user or token is null
                // at the moment Volley builds the body.
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"

                // Map minus key returns a copy without the token, so every other parameter is
                // logged but the token is not.
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // The Authorization header is added only when token_key is non-null; otherwise the
                // request goes out without it.
                val key = IConstants.JwtKeys.token_key
                if (key != null)
                    headers["Authorization"] = "Bearer $key"
                return headers
            }
        }
        // Caching is off, so each call reaches the server for a fresh status.
        stringRequest.setShouldCache(false)
        // 20000 ms timeout and 0 retries: a slow reply fails once after 20 s and goes straight to
        // the ErrorListener.
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    private fun changeStatus() {
        setScreenLoader(1)

        val stringRequest = object : StringRequest(
            Method.POST, "https://www.vendorapp.example/api/vendor/online_or_offline_status/update",
            Response.Listener { response ->
                setScreenLoader(0)
                // Runs without checking that the fragment is attached, and the snackbar call casts
                // the host to MainActivity, so this path needs a MainActivity host.
                try {
                    val jsonObject = JSONObject(response)
                    Log.d("onStatus_Change", jsonObject.toString())
                    (activity as MainActivity).setSnackBar(jsonObject.getString("message"))

                    // The new status comes from the server's data flag, not from the value sent;
                    // for example, sending is_online=true and receiving data=false leaves mode
                    // "Offline" and userStatus false.
                    if (jsonObject.getBoolean("data")) {
                        mode = "Online"
                        AppController.userStatus = true
                        // Status 2 takes the else branch of setScreenLoader, so the view ends up
                        // as with status 0; only the value handed to userInteraction differs.
                        setScreenLoader(2)
                    } else {
                        mode = "Offline"
                        AppController.userStatus = false
                        setScreenLoader(2)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                setScreenLoader(0)
                activity?.let {
                    Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
                }
            }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()

                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                // Read when Volley builds the body, so it sends the toggle's state at send time as
                // "true" or "false".
                params["is_online"] = binder.toggleCircle.isChecked.toString()

                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val key = IConstants.JwtKeys.token_key
                if (key != null)
                    headers["Authorization"] = "Bearer $key"
                return headers
            }
        }
        stringRequest.setShouldCache(false)
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Replaces the layout manager and adapter on every call, so the list always matches the
     * current settingMenu() result; requires an attached activity.
     */
    fun setData() {
        // One span in vertical orientation lays the items out as a plain single-column list.
        val layoutManager = GridLayoutManager(requireActivity(), 1, RecyclerView.VERTICAL, false)

        binder.recyclerView.layoutManager = layoutManager

        binder.recyclerView.adapter = SettingAdapter(settingMenu(), requireActivity())

        // Toggle changes are currently ignored
        binder.toggleCircle.setOnCheckedChangeListener { buttonView, isChecked ->
        }
    }

    /**
     * Builds entries in display order. With the coupon flag true it returns 10 items, with Manage
     * Coupon at index 3 pushing Bank Details to 4; otherwise it returns 9 items with Bank Details
     * at 3.
     */
    private fun settingMenu(): ArrayList<KeyValue> {
        val tags = ArrayList<KeyValue>()

        // A null instance, a null config or a false flag all give the 9-entry list.
        if (AppController.instance?.appConfig?.manage_store_coupons_app == true) {
            for (i in 0..9) {
                tags.add(KeyValue().apply {
                    when (i) {
                        0 -> {
                            this.value = "Profile"
                            this.key = "profile"
                        }
                        1 -> {
                            this.value = "Business Hours"
                            this.key = "business_hour"
                        }
                        2 -> {
                            // Preparation-time and coupon titles come from string resources; the
                            // other titles are literals.
                            this.value = getString(R.string.tit_preparation_time)
                            this.key = "food_preparation_time"
                        }
                        3 -> {
                            this.value = getString(R.string.tit_manage_coupon)
                            this.key = "manage_coupon"
                        }
                        4 -> {
                            this.value = "Bank Details"
                            this.key = "bank_details"
                        }
                        5 -> {
                            this.value = "All orders"
                            this.key = "all_orders"
                        }

                        6 -> {
                            this.value = "Payouts"
                            this.key = "payouts"
                        }
                        7 -> {
                            this.value = "Update Password"
                            this.key = "password"
                        }
                        8 -> {
                            this.value = "Terms & Condition"
                            this.key = "terms"
                        }
                        9 -> {
                            this.value = "Logout"
                            this.key = "logout"
                        }
                    }
                }
                )
            }
        } else
            for (i in 0..8) {
                tags.add(KeyValue().apply {
                    when (i) {
                        0 -> {
                            this.value = "Profile"
                            this.key = "profile"
                        }
                        1 -> {
                            this.value = "Business Hours"
                            this.key = "business_hour"
                        }
                        2 -> {
                            this.value = getString(R.string.tit_preparation_time)
                            this.key = "food_preparation_time"
                        }
                        3 -> {
                            this.value = "Bank Details"
                            this.key = "bank_details"
                        }
                        4 -> {
                            this.value = "All orders"
                            this.key = "all_orders"
                        }

                        5 -> {
                            this.value = "Payouts"
                            this.key = "payouts"
                        }
                        6 -> {
                            this.value = "Update Password"
                            this.key = "password"
                        }
                        7 -> {
                            this.value = "Terms & Condition"
                            this.key = "terms"
                        }
                        8 -> {
                            this.value = "Logout"
                            this.key = "logout"
                        }
                    }
                }
                )
            }
        return tags
    }

    /**
     * Status 1 shows the progress bar and fades the main view to transparent; any other value
     * hides the bar and fades the main view back in. Every status is also passed to the host's
     * userInteraction. Returns early when detached.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return

        // Any host that is not a MainActivity is cast to PlainActivity; a host of another type
        // would throw ClassCastException.
        if (requireActivity() is MainActivity)
            (requireActivity() as MainActivity).userInteraction(status)
        else
            (requireActivity() as PlainActivity).userInteraction(status)
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate()?.alpha(1f)
            binder.mainView.animate()?.alpha(0f)
        } else {
            binder.progressBar.animate()?.alpha(0f)
            // Visibility becomes GONE at once, so the fade-out started on the line above is not
            // visible.
            binder.progressBar.visibility = View.GONE
            binder.mainView.animate()?.alpha(1f)
        }
    }

}
