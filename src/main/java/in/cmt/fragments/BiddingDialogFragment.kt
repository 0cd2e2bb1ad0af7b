/*
 * Collects a unit price for every item in list and sends them to the vendor API as one bid. The
 * caller sets list and mCallBack and then shows the dialog. onViewCreated hands list to
 * BiddingAmountAdapter, and the submit button runs verify, which reads the adapter's list, before
 * it calls submitBid. submitBid queues a single-attempt Volley POST whose form parameters are
 * built only when Volley asks for them, so JsonConversion turns the prices in list into JSON at
 * send time. The response listener turns err_code into a true or false call on mCallBack and
 * closes the dialog.
 */
@file:JvmName("BiddingDialogFragmentKt")

package `in`.cmt.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.cmt.R
import `in`.cmt.adapters.BiddingAmountAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.PreQuestOrdersItem_Model

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Dialog that collects a unit price for each food item and posts them as one bid. The server's
 * verdict is reported through mCallBack.
 */
class BiddingDialogFragment : DialogFragment() {

    /**
     * These views and the adapter are found or built in onViewCreated and stay null until then.
     */
    private  var submit: TextView?=null
    private var close: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: BiddingAmountAdapter? = null
    /**
     * Must be assigned before the dialog is shown, because onViewCreated passes this list to the
     * adapter and JsonConversion reads it for the request body.
     */
    var list = ArrayList<PreQuestOrdersItem_Model>()
    /**
     * Receives true when err_code equals "valid" in any letter case and false for any other code.
     * It is not called when the body fails to parse or the request errors.
     */
    var mCallBack: BiddingListener?=null
    val TAG = "submit_Bid"

    /**
     * Scratch copy of the adapter's items, cleared and refilled on every verify call.
     */
    private var itemCost = ArrayList<PreQuestOrdersItem_Model>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog window is created.
        setStyle(STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bidding_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        submit=view.findViewById(R.id.submit)
        close = view.findViewById(R.id.close)
        recyclerView = view.findViewById(R.id.bidItems)
        // A span count of 1 with vertical orientation gives a plain one-column list.
        val layoutManager = GridLayoutManager(requireActivity(),1,RecyclerView.VERTICAL,false)
        recyclerView?.setLayoutManager(layoutManager)
        adapter = BiddingAmountAdapter(requireActivity(),list)
        recyclerView?.setAdapter(adapter)

        close?.apply {
            this.setOnClickListener {
                dismiss()
            }
        }

        submit?.apply {
            this.setOnClickListener {
                  // A failed check stops here, so no request is sent until every item has an
                  // amount.
                  if (!verify()) return@setOnClickListener
                Log.d(TAG, "onViewCreated: ${JsonConversion()}")
                JsonConversion()
                submitBid()
            }
        }
    }

    private fun submitBid(){
        val eResponseListener: Response.Listener<String> = Response.Listener { response ->
            Log.d(TAG, "submitBid: $response")
            try {
                val res = JSONObject(response)
                val dataStatus = res.getString("err_code")
                // The comparison ignores case, so "VALID" also counts as success.
                if (dataStatus.equals("valid",ignoreCase = true)){
                    mCallBack?.BiddingCheck(true)
                    dismiss()
                }else{
                    mCallBack?.BiddingCheck(false)
                    dismiss()
                    // If the response has no "message", getString throws a JSONException, and the
                    // catch below handles it. A dialog closed while the bid was on its way has no
                    // screen left for the message.
                    if (activity != null) Toast.makeText(requireActivity(),res.getString("message"),Toast.LENGTH_LONG).show()
                }
            }catch (e: JSONException){
                // A body that is not JSON or has no err_code closes the dialog without calling
                // mCallBack.
                dismiss()
                e.printStackTrace()
            }
        }
        // Network errors and timeouts are ignored here: the dialog stays open and mCallBack is not
        // called.
        val eErrorListener: Response.ErrorListener = Response.ErrorListener { }

        val eStringRequest: StringRequest = object : StringRequest(
            Method.POST,
            "https://www.vendor-api.example/api/vendor/pre_requests/bid_submit",
            eResponseListener,
            eErrorListener
        ) {
            override fun getParams(): Map<String, String> {
                val map: MutableMap<String, String> = HashMap()
                // Each !! throws a NullPointerException when no user or token is held, while
                // Volley is building the request.
                map["access_token"] = AppController.instance!!.user!!.accessToken!!.toString()
                // The same ref_id that PreQuestDetailsFragment sends when it loads the order tells
                // the server which request this bid belongs to.
                map["request_id"] = AppController.ref_id.toString()
                map["food_items"] = JsonConversion()
                // The access token is filtered out of the logged map.
                Log.d(TAG, "getParams: ${map.filterKeys { it != "access_token" }}")
                return map
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()

                val jwtKeyHeader: String? = IConstants.JwtKeys.token_key
                // Without a token key the request goes out with no Authorization header.
                if (jwtKeyHeader != null) {
                    headers["Authorization"] = "Bearer $jwtKeyHeader"
                }
                return headers
            }
        }
        // No cache entry is read or written for this request.
        eStringRequest.setShouldCache(false)
        // A 20 second timeout with zero retries means a bid is posted at most once per click, so
        // the 1.0 backoff multiplier never comes into play.
        eStringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            1.0f
        )

        AppController.instance!!.addToRequestQueue(eStringRequest)

    }

    interface BiddingListener{
        fun BiddingCheck(check: Boolean)
    }

    // Checks that every item has an amount entered
    private fun verify(): Boolean {
        var status=true
        // An amount left empty or never typed fails the check. One toast is shown for each such item.
        itemCost.clear()
        itemCost.addAll(adapter?.list!!)
        for (index in 0 until itemCost.size){
            // For example, three items with two empty prices show two toasts and return false.
            if (itemCost[index].unit_price.isNullOrEmpty()){
                Toast.makeText(activity as Context,"Enter Amount for all the items", Toast.LENGTH_SHORT).show()
                status =false
            }
        }
        // An empty list also fails, but without any toast.
        return status && itemCost.isNotEmpty()
    }

    // Builds the food_items JSON array sent with the bid
    private fun JsonConversion(): String {
        val jsonArray = JSONArray()
        for (i in 0 until list.size){
            val itemJson = JSONObject()
            try {
                itemJson.put("food_item_id", list[i].id)
                // Two items give a string such as
                // [{"food_item_id":"7","unit_price":"40"},{"food_item_id":"9","unit_price":"25"}].
                itemJson.put("unit_price",list[i].unit_price)
                jsonArray.put(itemJson)
            } catch (e: JSONException) {
                // An item whose put fails is left out of the array, and the other items are still
                // sent.
                e.printStackTrace()
            }
        }

           return jsonArray.toString()
    }

}
