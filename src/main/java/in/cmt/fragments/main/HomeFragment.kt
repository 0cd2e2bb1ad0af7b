/*
 * Runs the vendor home screen: an online/offline toggle, a list of today's order stats, and
 * buttons that open other screens. Each backend call is a Volley POST that sends the user's access
 * token as form fields and, when a JWT is held, a Bearer header, with no caching and a single
 * 20-second attempt. onViewCreated wires the listeners and loads the stored availability once.
 * onResume and pull-to-refresh reload the stats, and any toggle change posts the new state. Every
 * request wraps itself in setScreenLoader(1)/(0), which also tells MainActivity whether to allow
 * user interaction, and availability results are mirrored into AppController.userStatus.
 */
package `in`.cmt.fragments.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.VendorTodayStatsAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentHomeBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.VendorTodayStatsModel

import org.json.JSONException
import org.json.JSONObject

class HomeFragment : Fragment() {


    /**
     * Set in onCreateView and read by every callback; touching it before the view is created
     * throws because it is lateinit.
     */
    private lateinit var binder: FragmentHomeBinding
    private var TAG: String = "HomeFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binder = FragmentHomeBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Fires on any change of checked state, whether from the user or from fetchData setting
        // isChecked, and changeStatus then sends whatever the toggle holds when the request body
        // is built.
        binder.toggleCircle.setOnCheckedChangeListener { buttonView, isChecked ->
            changeStatus()
        }

        // The "type" extra tells PlainActivity which screen to show ("stats", "categories" or
        // "setting"), and the transition override must follow startActivity to apply to that
        // launch.
        binder.statsBtn.setOnClickListener{
            startActivity(Intent(requireActivity(), PlainActivity::class.java).putExtra("type","stats"))
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        binder.categoryBtn.setOnClickListener {
            startActivity(Intent(requireActivity(), PlainActivity::class.java).putExtra("type","categories"))
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        binder.settingBtn.setOnClickListener {
            startActivity(Intent(requireActivity(), PlainActivity::class.java).putExtra("type","setting"))
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }

        // Pull-to-refresh reloads only the stats, not availability; the spinner is cleared in the
        // request callbacks.
        binder.refreshLayout.setOnRefreshListener {
            fetchStats()
        }



        // Availability is loaded once per view creation, while the stats are loaded by onResume,
        // which runs after this on the first showing and again on every return.
        fetchData()

    }

    override fun onResume() {
        super.onResume()
        fetchStats()
    }

    private fun fetchStats() {

        setScreenLoader(1)
        val stringReq: StringRequest = object : StringRequest(
            Method.POST, "https://www.vendor-portal.example/api/vendor/vendor_stats", {
                // The spinner is cleared before the detach check, so it stops even when the
                // fragment is gone or parsing fails.
                binder.refreshLayout.isRefreshing = false
                Log.d(TAG, "fetchStats: $it")
                setScreenLoader(0)
                // The response can arrive after the fragment has left its activity, and
                // requireActivity would then throw.
                if (activity != null) {
                    try {
                        // The anonymous TypeToken keeps the generic arguments, so Gson builds
                        // APIResponse with a list of VendorTodayStatsModel rather than raw maps.
                        val type =
                            object : TypeToken<APIResponse<List<VendorTodayStatsModel>>>() {}.type
                        var statsResponse = Gson().fromJson<APIResponse<List<VendorTodayStatsModel>>>(it, type)

                        if (statsResponse.err_code == "valid") {
                            // The cast plus filterIsInstance keeps only model elements. For
                            // example, three parsed rows give three adapter items. A null data
                            // field makes the cast throw, and the catch below handles it.
                            val statsList = (statsResponse.data as MutableList<*>)
                                .filterIsInstance<VendorTodayStatsModel>().toMutableList()
                            // A new adapter replaces the old one on each successful load, so the
                            // list always shows the latest response.
                            binder.vendorOrderStatus.adapter =
                                VendorTodayStatsAdapter(
                                    requireActivity(), statsList
                                )
                        }
                    } catch (e: Exception) {
                        binder.refreshLayout.isRefreshing = false
                        e.printStackTrace()
                    }
                }
            }, {
                // Failures are only logged, and the previously shown list stays in place.
                it.printStackTrace()
                setScreenLoader(0)
                binder.refreshLayout.isRefreshing = false
            }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // Requires a logged-in user with a token; any null in this chain throws when
                // Volley builds the request body.
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                Log.d(TAG, params.keys.toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // The header is added only when a JWT is held, so the request can still go out
                // without one.
                if (IConstants.JwtKeys.token_key != null) headers["Authorization"] =
                    "Bearer " + IConstants.JwtKeys.token_key
                return headers
            }
        }

        stringReq.setShouldCache(false)
        // The 20000 ms timeout with 0 retries means one attempt per call, so a slow server ends in
        // the error listener instead of repeating the POST.
        stringReq.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(stringReq)
    }

    private fun fetchData() {
        /*
        * get availability when opening/creating the fragment
        * */

        setScreenLoader(1)
        val stringReq: StringRequest = object : StringRequest(
            Method.POST, "https://www.vendor-portal.example/api/vendor/online_or_offline_status", Response.Listener {
                setScreenLoader(0)
                if (activity != null) {
                    try {
                        var statusObject = JSONObject(it)
                        Log.d(TAG, statusObject.toString())
                        // Matches "valid" ignoring case, unlike the exact match in changeStatus.
                        if (statusObject.getString("err_code").equals("valid", true)) {
                            // Setting isChecked to a value different from the current one fires
                            // the listener above, so changeStatus posts the loaded state back to
                            // the server.
                            binder.toggleCircle.isChecked = statusObject.getBoolean("data")
                            AppController.userStatus = statusObject.getBoolean("data")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }, Response.ErrorListener {
                // On failure the toggle keeps its layout default; the loader goes and the error
                // message is shown.
                setScreenLoader(0)
                if (activity != null) Toast.makeText(
                    activity,
                    it.message,
                    Toast.LENGTH_LONG
                ).show()
            }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                Log.d(TAG, params.keys.toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                if (IConstants.JwtKeys.token_key != null) headers["Authorization"] =
                    "Bearer " + IConstants.JwtKeys.token_key
                return headers
            }
        }

        stringReq.setShouldCache(false)
        stringReq.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(stringReq)

    }

    private fun changeStatus() {
        setScreenLoader(1)
        val stringReq: StringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.vendor-portal.example/api/vendor/online_or_offline_status/update",
            Response.Listener { response ->
                setScreenLoader(0)
                try {
                    val jsonObject = JSONObject(response)
                    Log.d("onStatus_Change", jsonObject.toString())
                    // Exact, case-sensitive match on "valid".
                    if (jsonObject.getString("err_code").equals(("valid"))) {
                        val status = jsonObject.getBoolean("data")
                        // The label and AppController.userStatus follow the server's returned
                        // data, not the toggle. If the server answers false while the toggle is
                        // checked, the label reads "Offline".
                        if (status) {
                            binder.tvStatus.text = "Online"
                            AppController.userStatus = true
                        } else {
                            binder.tvStatus.text = "Offline"
                            AppController.userStatus = false
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                setScreenLoader(0)
                if (activity != null) Toast.makeText(activity, error.message, Toast.LENGTH_LONG)
                    .show()
            }

        ) {
            override fun getParams(): Map<String, String>? {
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                // Sent as the string "true" or "false", read from the toggle when Volley builds
                // the body.
                params["is_online"] = binder.toggleCircle.isChecked.toString()

                Log.d(TAG, params.keys.toString())
                return params
            }
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                if (IConstants.JwtKeys.token_key != null) headers["Authorization"] =
                    "Bearer " + IConstants.JwtKeys.token_key
                return headers
            }
        }
        stringReq.setShouldCache(false)
        stringReq.retryPolicy =
            DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        // If AppController.instance is null, the request is not queued, and the loader shown above
        // stays visible.
        AppController.instance?.addToRequestQueue(stringReq)
    }


    /**
     * Status 1 shows the progress bar, and any other value hides it. The same value goes to
     * MainActivity.userInteraction, which requires the host activity to be MainActivity. When the
     * fragment is detached, it does nothing.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return
        (requireActivity() as MainActivity).userInteraction(status)
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate()?.alpha(1F)
        } else {
            // Visibility becomes GONE right after the fade starts, so the bar disappears at once
            // rather than fading out.
            binder.progressBar.animate()?.alpha(0F)
            binder.progressBar.visibility = View.GONE
        }
    }


}
