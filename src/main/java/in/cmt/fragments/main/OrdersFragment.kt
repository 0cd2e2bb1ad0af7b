/*
 * Loads the vendor's orders of one status from the server and shows them in a RecyclerView.
 * onResume calls fetchData(0) with the full-screen loader, and pull-to-refresh calls fetchData(1).
 * fetchData posts a Volley form request whose type comes from orderType or from the tab title in
 * param2, parses the JSON reply into listItems, then calls setData, which either sets a new
 * OrderAdapter or shows the empty state. setScreenLoader toggles the progress bar, dims the list
 * and passes the same status to the host activity's userInteraction. Each callback checks activity
 * for null, because replies can arrive after the fragment has been detached.
 */
package `in`.cmt.fragments.main

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.OrderAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.Order

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * When orderType is non-empty it takes precedence over param2 as the "type" parameter.
 */
class OrdersFragment(val orderType: String? = null) : Fragment() {
    private val TAG: String = "ORDERS_FRAGMENT"
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var pullToRefresh: SwipeRefreshLayout? = null
    private var footerProgressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Refilled by every successful response in fetchData and handed as is to the OrderAdapter
     * built in setData.
     */
    val listItems = ArrayList<Order>()
    private var tvEmpty: TextView? = null
    private var errorImage: ImageView? = null
    private var rootView: View? = null;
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
        rootView = inflater.inflate(R.layout.fragment_orders, container, false)
        pullToRefresh = rootView!!.findViewById(R.id.pullToRefresh)
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        footerProgressBar = rootView!!.findViewById(R.id.footerProgressBar)
        tvEmpty = rootView!!.findViewById(R.id.tvEmpty)
        errorImage = rootView!!.findViewById(R.id.errorImage)

        // Passes 1 so the full-screen loader is not shown. The swipe spinner is cleared when a
        // response or an error arrives.
        pullToRefresh!!.setOnRefreshListener {
            fetchData(1)
        }

        // The footer bar, empty text and error image start hidden, and setScreenLoader(0) leaves
        // the list at full opacity; the first load is started by onResume.
        footerProgressBar!!.visibility = GONE
        tvEmpty!!.visibility = GONE
        errorImage!!.visibility = GONE
        setScreenLoader(0)
        return rootView
    }

    /**
     * status 0 means a first load that shows the full-screen loader and calls userInteraction(1);
     * any other value, such as 1 from a swipe, skips the loader.
     */
    private fun fetchData(status: Int) {
        // With no signed-in user and an attached fragment, finishAffinity closes the activities of
        // the task and no request is sent.
        if (AppController.instance!!.user == null && activity != null) {
            requireActivity().finishAffinity()
            return
        }

        if (status == 0) {
            setScreenLoader(1)
        }

        // POST with form parameters from getParams and headers from getHeaders; both listeners run
        // on the main thread.
        val stringRequest: StringRequest = object : StringRequest(Request.Method.POST,
            "https://www.shop.example/api/vendor/orders",
            Response.Listener { response: String ->
                Log.d(TAG, "fetchData: " + response)
                // The loader is cleared before the activity check, but setScreenLoader returns by
                // itself when the fragment is detached.
                if (status == 0) {
                    setScreenLoader(0)
                }
                // Stops here once the fragment has no activity, so no view is touched after
                // detaching.
                if (activity == null) return@Listener
                pullToRefresh?.isRefreshing = false
                try {


                    val mainObject = JSONObject(response)
                    Log.d(TAG, mainObject.toString())
                    // Cleared before err_code is checked, so a reply that is not "valid" empties
                    // the list and setData shows the empty state.
                    listItems.clear()

                    // Only "valid" (in any case) fills the list:
                    // {"err_code":"valid","data":[{...},{...}],"message":"ok"} yields two Orders.
                    if (mainObject.getString("err_code")
                            .equals("valid", ignoreCase = true)
                    ) {
                        val mainArr = mainObject.getJSONArray("data")
                        val len = mainArr.length()
                        for (i in 0 until len) {
                            // getString throws JSONException on any missing key; the catch then
                            // ends the parse, leaving listItems only partly filled and setData
                            // uncalled.
                            val orderObject = mainArr.getJSONObject(i)
                            val order = Order()

                            order.refID = orderObject.getString("ref_id")
                            order.cartItems = orderObject.getString("cart_items")
                            order.grandTotal = orderObject.getString("grand_total")
                            order.service_date = orderObject.getString("service_date")
                            order.cartItemsTxt = orderObject.getString("cart_items_txt")
                            order.order_type = orderObject.getString("order_type")
                            order.created_at = orderObject.getString("created_at")

                            listItems.add(order)
                        }
                    }
                    // A missing message key also ends in the catch, so setData is skipped even
                    // when orders were parsed.
                    val message = mainObject.getString("message")
                    setData(message)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { e ->
                if (activity == null) return@ErrorListener
                // On a network error, listItems and the adapter keep the previous result; only the
                // two loaders are cleared.
                if (status == 0) {
                    setScreenLoader(0)
                }
                pullToRefresh?.isRefreshing = false
                e.printStackTrace()
            }
        ) {

            // Volley calls this when it builds the body, so the token and type are read at send
            // time, not when fetchData runs.
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // Requires a signed-in user with a non-null access token, or the !! operators
                // throw.
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                // If orderType is empty, param2 is mapped: "New orders" becomes "Pending", the
                // other four titles are sent unchanged, an unknown title sends "", and a null
                // param2 sends no type key at all.
                if (!orderType.isNullOrEmpty()){
                    params["type"] = orderType;
                }else{
                    if (param2 != null) {
                        when {
                            param2.equals("New orders", ignoreCase = true) -> {
                                params["type"] = "Pending"
                            }
                            param2.equals("Preparing", ignoreCase = true) -> {
                                params["type"] = "Preparing"
                            }
                            param2.equals("Order Ready", ignoreCase = true) -> {
                                params["type"] = "Order Ready"
                            }
                            param2.equals("Out For Delivery", ignoreCase = true) -> {
                                params["type"] = "Out For Delivery"
                            }
                            param2.equals("Completed", ignoreCase = true) -> {
                                params["type"] = "Completed"
                            }
                            else -> {
                                params["type"] = ""
                            }
                        }
                    }
                }

                // A value of "yes" (ignoring case) sends "order_later"; any other value sends "Pre
                // Order".
                if (AppController.is_providing_order_later.equals("yes",true)){
                    params["order_type"] = "order_later"
                }else{
                    params["order_type"] = "Pre Order"
                }

                params["request_from"] = "mobile"

                // Logs every parameter except the access token.
                Log.d(TAG, (params - "access_token").toString())
                return params

            }

            // The Authorization header is added only when IConstants.JwtKeys.token_key is
            // non-null.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                val tokenKey: String? = IConstants.JwtKeys.token_key;
                if (tokenKey != null) {
                    headers.put(
                        "Authorization",
                        "Bearer $tokenKey"
                    )
                }
                return headers
            }

        }
        // Without the cache every call reaches the server; the policy allows a 20-second timeout
        // with 0 retries, so a slow reply produces a single error callback and no resend.
        stringRequest.setShouldCache(false)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * An empty listItems shows the image and "Waiting for Orders"; otherwise a new OrderAdapter in
     * a one-column vertical grid replaces the old one on every response.
     */
    fun setData(message: String) {
        if (activity == null) {
            return
        }
        try {

            if (listItems.isEmpty()) {
                recyclerView?.visibility = GONE
                errorImage?.visibility = View.VISIBLE
                tvEmpty!!.visibility = View.VISIBLE
                tvEmpty?.text = "Waiting for Orders"
            } else {
                recyclerView?.visibility = View.VISIBLE
                tvEmpty?.visibility = GONE
                errorImage?.visibility = GONE
                val orderAdapter = OrderAdapter(listItems, requireActivity())
                val layoutManager = GridLayoutManager(requireActivity(), 1, RecyclerView.VERTICAL, false)
                recyclerView?.layoutManager = layoutManager
                recyclerView?.adapter = orderAdapter

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * status 1 shows the bar and fades the list to 0.2 alpha, and any other value restores it; the
     * host must be MainActivity or PlainActivity, because any other activity fails the cast in the
     * else branch.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) {
            return
        }
        // Looked up on each call through rootView, so onCreateView must have run first.
        val progressBar = rootView!!.findViewById<ProgressBar>(R.id.progressBar);
        if (requireActivity() is MainActivity)
            (requireActivity() as MainActivity).userInteraction(
                status
            )
        else
            (requireActivity() as PlainActivity).userInteraction(
                status
            )
        if (status == 1) {
            progressBar.visibility = View.VISIBLE
            progressBar.animate().alpha(1f)
            recyclerView?.animate()?.alpha(0.2f)
        } else {
            progressBar.animate().alpha(0f)
            // GONE is applied at once, so the bar disappears without waiting for its fade to
            // finish.
            progressBar.visibility = GONE
            recyclerView?.animate()?.alpha(1f)
        }
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        // Reloads each time the fragment resumes, so returning to the screen refreshes the list;
        // it is skipped while no user is signed in.
        if (activity != null && AppController.instance!!.user != null) {
            fetchData(0)
        }
        super.onResume()
    }


    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        /**
         * Stores both strings in arguments and leaves orderType null, so the request type comes
         * from param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            OrdersFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
