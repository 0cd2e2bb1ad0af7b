/*
 * Loads the details of one pre-request, picked by AppController.ref_id, and shows its order
 * number, delivery address and food items. getOrders posts the ref_id, reads the nested
 * data.results object in the response listener, builds the item models and binds them to a
 * one-column list. The Bid Now button opens BiddingDialogFragment with those same item models, and
 * a successful bid hides the button and shows a confirmation alert. The button is also hidden when
 * checkBidStatus(true) was called before the view was built, or when the server's bid_status is
 * not exactly "Bidding Ongoing".
 */
package `in`.cmt.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.cmt.R
import `in`.cmt.adapters.PreQuestOrdersItemAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.PreQuestOrdersItem_Model

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PreQuestDetailsFragment : Fragment() {

    /**
     * Visible by default. It is hidden by bidDone, by bid_status or after a successful bid.
     */
    var bidNow: Button? = null
    private var tvOrderId: TextView? = null
    private var tvDeliveryAddress: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Null until a valid response arrives, then replaced with a fresh list on each response.
     */
    private var itemList: ArrayList<PreQuestOrdersItem_Model>? = null
    /**
     * Read only in onViewCreated, so checkBidStatus must be called before the view is created to
     * have any effect.
     */
    private var bidDone = false
    val TAG = "PreQuestDetails"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.run { setTitle("Order Details")
            }
        return inflater.inflate(R.layout.fragment_pre_quest_details, container, false)
    }

    fun checkBidStatus(bid_Done: Boolean) {
        this.bidDone =bid_Done
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvOrderId = view.findViewById(R.id.tvOrderId)
        tvDeliveryAddress = view.findViewById(R.id.tvDeliveryAddress)
        recyclerView = view.findViewById(R.id.recyclerView)
        bidNow = view.findViewById(R.id.bidNow)
        if (bidDone) bidNow?.visibility = View.GONE
        // Runs on every view creation, so coming back to this fragment fetches the details again.
        getOrders()

    }
    private fun getOrders(){
        val successListener = Response.Listener<String> { response ->
            Log.d(TAG, "getOrders: $response")
            // The user may have left the screen before the details arrived.
            if (activity == null) return@Listener
            try {

                val res = JSONObject(response)
                val dataStatus = res.getString("err_code")
                // Any other err_code leaves the views empty and shows no message.
                if (dataStatus.equals("valid", ignoreCase = true)){
                    val results = res.getJSONObject("data").getJSONObject("results")
                    // These values are read and then discarded, but a missing key still throws and
                    // stops the rest of the update.
                    results.getString("id")
                    val order_id = results.getString("order_id")
                    results.getString("ref_id")
                    results.getString("customers_id")
                    results.getString("customers_addresses_id")
                    val bid_Status = results.getString("bid_status")

                    // An order_id of 1024 shows as "# 1024".
                    tvOrderId?.apply { text = "# $order_id" }
                    tvDeliveryAddress?.apply { text = res.getJSONObject("data").getJSONObject("results").getJSONObject("customers_addresses").getString("address") }

                    val itemJsonArray = res.getJSONObject("data").getJSONObject("results").getJSONArray("food_items")
                    itemList = ArrayList()
                    // Each model gets only id, food_item and qty. unit_price stays unset for the
                    // bidding dialog to fill.
                    for (i in 0 until (itemJsonArray.length())) {
                       val fieldsItem = PreQuestOrdersItem_Model()
                        val item =  itemJsonArray.getJSONObject(i)
                        fieldsItem.id = item.getString("id")
                        fieldsItem.food_item = item.getString("food_item")
                        fieldsItem.qty = item.getString("qty")
                        itemList?.add(fieldsItem)
                    }

                   // The match is exact and case-sensitive, so any other status, including a
                   // different spelling, hides the button.
                   if (bid_Status != "Bidding Ongoing"){
                       bidNow?.visibility = View.GONE

                   }

                    bidNow?.apply {
                       this.setOnClickListener {
                           val fragmentTransaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
                           val dialogFragment = BiddingDialogFragment()
                           // The dialog receives this same list object, not a copy.
                           dialogFragment.list = itemList!!
                           // Back presses and outside taps do not close it. Only the close icon or
                           // a server response does.
                           dialogFragment.isCancelable = false
                           dialogFragment.show(fragmentTransaction, "bid_dialog")

                           // Setting the callback after show is enough because the dialog reads
                           // mCallBack only when a bid response arrives.
                           dialogFragment.mCallBack = object : BiddingDialogFragment.BiddingListener {
                               override fun BiddingCheck(check: Boolean) {
                                   // A failed bid needs nothing here, because the dialog itself
                                   // shows the server's message in a toast.
                                   if (check){
                                       bidNow?.visibility = View.GONE
                                       val builder = AlertDialog.Builder(context)
                                       builder.setTitle(R.string.app_name)
                                       builder.setMessage("You bidding placed successfully.")
                                       builder.setIcon(R.drawable.logo)
                                       builder.setPositiveButton("Okay") { dialog, which ->
                                           dialog.dismiss()
                                       }
                                       val alertDialog: AlertDialog = builder.create()
                                       alertDialog.setCancelable(false)
                                       alertDialog.show()
                                   }

                               }

                           }

                       }
                   }
                    // itemList was assigned earlier in this same branch, so the !! cannot fail
                    // here.
                    val adapter = PreQuestOrdersItemAdapter(requireActivity(), itemList!!)
                    val layoutManager = GridLayoutManager(requireActivity(), 1, RecyclerView.VERTICAL, false)
                    recyclerView?.apply {
                        this.layoutManager = layoutManager
                    }
                    recyclerView?.setAdapter(adapter)
                }



            }
            catch (e: JSONException) {
                // A parse error keeps whatever was already set, such as the order number, and
                // skips the rest.
                e.printStackTrace()
            }

        }
        // Network errors and timeouts are ignored, which leaves the screen empty.
        val errorListener = Response.ErrorListener { }

        // Request a string response from the provided URL.
        var stringRequest: StringRequest = object : StringRequest(
            Method.POST, "https://www.vendor-api.example/api/vendor/pre_requests/get_details", successListener, errorListener
        ) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // This ref_id is the same value that BiddingDialogFragment later sends as
                // request_id.
                params["ref_id"] =  AppController.ref_id.toString()
                Log.d(TAG, "getParams: $params")
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()

                IConstants.JwtKeys.token_key?.let {
                    // Without a token key the request has no Authorization header.
                    headers["Authorization"] = "Bearer $it"
                }
                return headers
            }
        }
        stringRequest.setShouldCache(false)
        // A 20 second timeout and no retries give one attempt each time the view is created.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            1.0f
        )

        // Add the request to the RequestQueue.
        AppController.instance!!.addToRequestQueue(stringRequest)
    }
}
