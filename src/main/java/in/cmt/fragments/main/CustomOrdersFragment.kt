/*
 * Lists "Pre Request" orders for one status tab and refreshes them from the server. `onResume`
 * calls `fetchData(0)` each time the fragment resumes with a logged-in user, and a swipe calls
 * `fetchData(1)`. Each successful response replaces `listItems` wholesale, then `setData` either
 * binds a fresh adapter or shows the server message as the empty state. `setScreenLoader` shows or
 * hides the full-screen loader and passes the same flag to `MainActivity.userInteraction`, so the
 * hosting activity must be a MainActivity. The view fields are set in `onCreateView` and
 * dereferenced with `!!` in the callbacks, so `onCreateView` must run before any fetch.
 */
package `in`.cmt.fragments.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.adapters.OrderAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.Order
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [CustomOrdersFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CustomOrdersFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var footerProgressBar: ProgressBar? = null

    /**
     * param2 selects the status filter sent in getParams; both stay null when the fragment is
     * built without arguments.
     */
    private var param1: String? = null
    private var param2: String? = null
    private val TAG = "CUSTOM_ORDERS_FRAGMENT"
    private var rootView: View? = null
    private var pullToRefresh: SwipeRefreshLayout? = null

    private var tvEmpty: TextView? = null
    private var errorImage: ImageView? = null


    /**
     * Cleared and refilled on every successful response; the adapter built in setData receives
     * this same list object.
     */
    val listItems = ArrayList<Order>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_custom_orders, container, false)
        pullToRefresh = rootView!!.findViewById(R.id.pullToRefresh)
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        footerProgressBar = rootView!!.findViewById(R.id.footerProgressBar)

        tvEmpty = rootView!!.findViewById(R.id.tvEmpty)
        errorImage = rootView!!.findViewById(R.id.errorImage)

        // A swipe passes 1, so the full-screen loader is skipped and only the swipe indicator
        // shows progress.
        pullToRefresh!!.setOnRefreshListener { fetchData(1) }

        footerProgressBar!!.visibility = View.GONE
        tvEmpty!!.visibility = View.GONE
        errorImage!!.visibility = View.GONE

        // Starts with the loader hidden; onResume then shows it for the first fetch.
        setScreenLoader(0)
        return rootView
    }

    private fun fetchData(reFetch: Int) {
        // A missing user with an attached activity closes the whole task via finishAffinity
        // instead of sending an unauthenticated request.
        if (AppController.instance!!.user == null && activity != null) {
            requireActivity().finishAffinity()
            return
        }
        // Only onResume fetches (0) dim the list and block interaction; swipe fetches (1) leave
        // the screen usable.
        if (reFetch == 0) {
            setScreenLoader(1)
        }

        val stringRequest = object : StringRequest(Method.POST,
            "https://www.vendor-backend.example/api/vendor/orders", Response.Listener { response ->
                if (reFetch == 0) {
                    setScreenLoader(0)
                }
                if (activity != null) {
                    // The swipe indicator is stopped on every response, as in the error listener.
                    pullToRefresh!!.isRefreshing = false
                    try {
                        val res = JSONObject(response)
                        Log.d(TAG, res.toString())
                        // The list is cleared before err_code is checked, so any non-"valid" reply
                        // ends with an empty list and the server message shown.
                        listItems.clear()
                        if (res.getString("err_code").equals("valid", ignoreCase = true)) {
                            //Found Data
                            val items = res.getJSONArray("data")
                            // Every entry needs all five keys; a missing one makes getString
                            // throw, and the catch then skips setData, so the screen keeps what it
                            // showed before.
                            for (i in 0 until items.length()) {
                                val item = items.getJSONObject(i)
                                val order = Order()
                                order.refID = item.getString("ref_id")
                                order.cartItems = item.getString("cart_items")
                                order.grandTotal = item.getString("grand_total")
                                order.service_date = item.getString("service_date")
                                order.cartItemsTxt = item.getString("cart_items_txt")
                                listItems.add(order)
                            }
                        }
                        // The message is displayed only when the list is empty, e.g. a "valid"
                        // reply with an empty data array.
                        setData(res.getString("message"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            Response.ErrorListener { error ->
                if (reFetch == 0) {
                    setScreenLoader(0)
                }
                if (activity != null) {
                    pullToRefresh!!.isRefreshing = false
                    Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
                }
            }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // Needs a user with a non-null token; a null here throws when Volley builds the
                // request body.
                params["access_token"] = AppController.instance!!.user!!.accessToken!!

                // Status names are matched case-insensitively and sent in a fixed spelling, so
                // "completed" sends "Completed" and an unknown value such as "All" sends an empty
                // type. A null param2 omits the key entirely.
                if (param2 != null) {
                    if (param2.equals("Preparing", ignoreCase = true)) {
                        params["type"] = "Preparing"
                    } else if (param2.equals("Out For Delivery", ignoreCase = true)) {
                        params["type"] = "Out For Delivery"
                    } else if (param2.equals("Completed", ignoreCase = true)) {
                        params["type"] = "Completed"
                    } else {
                        params["type"] = ""
                    }
                }
                params["order_type"] = "Pre Request"
                params["request_from"] = "mobile"
                // Map minus key returns a copy without the token, so the log shows every parameter
                // except the access token.
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // When token_key is null the request goes out with no Authorization header.
                if (IConstants.JwtKeys.token_key != null) {
                    params["Authorization"] = "Bearer " + IConstants.JwtKeys.token_key
                }
                return params
            }
        }
        // Responses are never cached, and one 20-second attempt with no retries is made before the
        // error listener runs.
        stringRequest.setShouldCache(false)
        val socketTimeout = 20000
        val policy: RetryPolicy =
            DefaultRetryPolicy(
                socketTimeout,
                0,
                1f
            )
        stringRequest.setRetryPolicy(policy)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Each call builds a new single-column vertical layout manager and a new OrderAdapter rather
     * than updating an existing adapter. An empty list hides the RecyclerView, shows the error
     * image and puts the message in tvEmpty.
     */
    fun setData(message: String) {
        if (activity == null) {
            return
        }
        try {
            if (listItems.isEmpty()) {
                recyclerView?.visibility = View.GONE
                errorImage?.visibility = View.VISIBLE
                tvEmpty?.text = message
            } else {
                recyclerView?.visibility = View.VISIBLE
                tvEmpty?.visibility = View.GONE
                errorImage?.visibility = View.GONE
                val layoutManager =
                    GridLayoutManager(requireActivity(), 1, GridLayoutManager.VERTICAL, false)
                recyclerView?.layoutManager = layoutManager
                val adapter = OrderAdapter(listItems, requireActivity())
                recyclerView?.adapter = adapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A status of 1 shows the loader and fades the list to 0.2 alpha; any other value hides the
     * loader and restores the list to full opacity.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) {
            return
        }
        // Looked up through rootView on each call, so rootView must already be inflated.
        val loader = rootView!!.findViewById<ProgressBar>(R.id.progressBar)
        (requireActivity() as MainActivity).userInteraction(status)
        if (status == 1) {
            loader.visibility = View.VISIBLE
            loader.animate().alpha(1f)
            if (recyclerView != null) {
                recyclerView!!.animate()?.alpha(0.2f)
            }
        } else {
            loader.animate().alpha(0f)
            loader.visibility = View.GONE
            if (recyclerView != null) {
                recyclerView!!.animate()?.alpha(1f)
            }
        }
    }

    override fun onResume() {
        // Runs on every resume, so returning to the tab always reloads the list with the
        // full-screen loader.
        if (activity != null) {
            if (AppController.instance!!.user != null) {
                fetchData(0)
            }
        }
        super.onResume()
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CustomOrdersFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): CustomOrdersFragment {
            // Both strings go into the arguments bundle, which onCreate reads back through the
            // same keys.
            val fragment = CustomOrdersFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}

/**
 * Bundle keys shared by newInstance and onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
