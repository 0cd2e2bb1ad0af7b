/*
 * Shows one order to a vendor and drives its status changes over HTTP. onViewCreated calls
 * fetchData, which posts the ref id, and a valid reply goes to setData. setData fills the views
 * and wires the action buttons from service_status, order_type, self_pick_accepted and a few
 * flags. Each action posts a form request with the bearer JWT and, when a user is logged in, an
 * access token, and a valid reply calls fetchData again so the screen redraws from the server's
 * new state. setScreenLoader brackets every request, showing a loading view and blocking touches
 * through OrderActivity. The reject and delivery-person forms are pushed into the same container
 * and report back through the two listener interfaces this class implements.
 */
package `in`.cmt.order

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.adapters.OrderCartAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.DeliveryOtpDialogBinding
import `in`.cmt.databinding.FragmentOrderDetailBinding
import `in`.cmt.fragments.PopUPDialogFragment
import `in`.cmt.helpers.AddOnsModel
import `in`.cmt.helpers.Cart
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.NotificationUtils
import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OrderDetailFragment : Fragment(), RejectReasonFragment.OnRejectReasonListener, DeliveryBoyFragment.OnDeliveryBoyListener {
    /**
     * Sent as ref_id by fetchData, rejectOrder, outForDelivery, markAsDelivered and
     * markOrderReady; acceptOrder and markSelfPickOrderReady take the ref_id string from the
     * loaded data instead.
     */
    private var orderRefId: String? = null
    private var param2: String? = null

    /**
     * Also read by AcceptOrderRequest and MarkSelfPickOrderReadyRequest for their log lines.
     */
    val TAG = "Order_Detail_Fragment"
    /**
     * Assigned in onCreateView and replaced each time the view is rebuilt; because it is lateinit,
     * reading it before the first onCreateView throws.
     */
    private lateinit var binder: FragmentOrderDetailBinding
    /**
     * "param1" holds the order ref id, kept as orderRefId and sent as ref_id by most requests
     * below. "param2" is read but never used here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orderRefId = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binder = FragmentOrderDetailBinding.inflate(layoutInflater, container,false)
        // Runs on every view creation, including when the detail screen comes back from the reject
        // or delivery form, so the order's alert is cleared each time.
        cancelNotification(orderRefId)
        return binder.root
    }

    // The notification id is the numeric second half of the ref id
    private fun cancelNotification(refID:String?){
        // Example: ref id "AB1234" has length 6, so substring(3, 6) is "234" and notification 234
        // is cancelled; with length 7 the split starts at index 3 and takes the last four
        // characters. A null ref id leaves 0.
        var orderID = 0
        if (refID != null) {
            try {
                orderID = refID.substring(refID.length / 2, refID.length).toInt()
            }catch (e:Exception){
                orderID = (Math.random() * 100 + 1).toInt()
            }

        }
        NotificationUtils.instance?.cancelNotification(orderID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binder.btnHelp.setOnClickListener {

        }
        binder.btnHelp.visibility = View.GONE
        // Loading waits until the view exists because the request handlers write straight into
        // binder; coming back from a pushed form recreates the view and so loads the order again.
        fetchData()
    }

    private fun fetchData(){
        // The loader stays on and touches stay blocked until a handler calls setScreenLoader(0);
        // the success and error handlers both do.
        setScreenLoader(1)
        val loader = object : StringRequest(Request.Method.POST, "https://www.vendor-orders.example/api/vendor/order_view", Response.Listener {
            Log.d(TAG,"fetchData: $it")
            setScreenLoader(0)
            // Checked after setScreenLoader(0), which has its own guard, so a reply for a detached
            // fragment is dropped without being parsed or bound.
            if(activity==null)return@Listener;
            try {
                val res = JSONObject(it)
                // err_code is compared with "valid" ignoring case. On any other value the main
                // view fades to transparent, replacing the fade-in that setScreenLoader(0) just
                // started, so the screen stays empty.
                if(res.getString("err_code").equals("valid",true)){
                    setData(res.getJSONObject("data"))
                }else{
                    binder.mainView.animate()?.alpha(0f)
                }
            } catch (e: JSONException) {
                // Malformed JSON, or any required key that setData reads with getString or
                // getJSONObject, lands here with only a stack trace; views bound before the
                // failing key keep their new values.
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            // When detached it returns before clearing the loader; otherwise the loader is removed
            // and the user sees no message for the failed load.
            if(activity==null)return@ErrorListener;
            setScreenLoader(0)
            it.printStackTrace()
        }){
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = "${AppController.instance!!.user!!.accessToken}"
                }
                // orderRefId must be set through newInstance; a missing ref id throws here when
                // Volley builds the body.
                params["ref_id"] = orderRefId!!
                params["request_from"] = "mobile"
                Log.d(TAG,params.minus("access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                // The JWT header is left out when no token is stored, and access_token goes in the
                // form body only when a user is logged in; the two checks are independent.
                if (token != null) headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        // With caching off and DefaultRetryPolicy(20000, 0, ...), each load is one attempt with a
        // 20000 ms timeout, and a timeout goes to the error listener without a retry.
        loader.setShouldCache(false)
        loader.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // Volley delivers both listeners on the main thread after this method has returned, so the
        // handlers may run after the user has left this screen.
        AppController.instance!!.addToRequestQueue(loader)
    }


    /**
     * Binds one order_view payload and wires the buttons for its current state. Each key read with
     * getString or getJSONObject is required; a missing one throws JSONException, which fetchData
     * catches, leaving the screen partly bound.
     */
    private fun setData(data: JSONObject) {
        // Example: ref_id "R12" renders as a bold "Order Id" label followed by ":#R12".
        binder.tvOrderId.text = HtmlCompat.fromHtml("<font color='#00000'><b>Order Id</b>" + ":" + "#" + data.getString("ref_id") + "</font>", HtmlCompat.FROM_HTML_MODE_COMPACT)
        val cartItems = data.getJSONArray("cart_items")
        data.getString("service_status")
        cartItems.length()
        // The raw status text becomes the badge label; its colours and visibility are set in the
        // chain further down.
        binder.tvDescription.text = data.getString("service_status")

        // Compared ignoring case; only order_later makes the schedule row visible, and nothing in
        // this method hides it again.
        if (data.getString("order_type").equals("order_later", true)){
            binder.scheduleTimeDateView.visibility = View.VISIBLE
        }

        // created_at and service_date_time are shown exactly as the server sends them, with no
        // date parsing.
        binder.tvOrderedDate.text = data.getString("created_at")
        binder.tvScheduleTimeDate.text = data.getString("service_date_time")

        // special_instructions is optional: when it is absent or empty, the instructions row is
        // left as it is.
        if (data.has("special_instructions")){
            val specialInstructions = data.getString("special_instructions")
            if (specialInstructions!=null && specialInstructions.isNotEmpty()){
                binder.foodInstructionView.visibility = View.VISIBLE
                binder.foodInstructions.setText(data.getString("special_instructions"))
            }
        }

        // The number is read from this bind's data at tap time, and every reload sets fresh
        // listeners bound to the new data.
        binder.callCustomer.setOnClickListener {
            val tel = data.getJSONObject("customer_details").getString("mobile")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("tel:$tel")
            startActivity(intent)
        }

        // Same customer number as callCustomer; this second button is shown only for self-pick
        // orders.
        binder.callToCustomer.setOnClickListener {
            val tel = data.getJSONObject("customer_details").getString("mobile")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("tel:$tel")
            startActivity(intent)
        }

        // Exact match on "yes": self-pick orders swap the address block for the Self Pick Order
        // label and the second call button.
        if (data.getString("self_pick_accepted") == "yes"){
            binder.deliveryAddressView.visibility = View.GONE
            binder.tvOrderType.visibility = View.VISIBLE
            binder.tvOrderType.text = "Self Pick Order"
            binder.callToCustomer.visibility = View.VISIBLE
        }else{
            binder.deliveryAddressView.visibility = View.VISIBLE
            binder.tvOrderType.visibility = View.GONE
            binder.callToCustomer.visibility = View.GONE
        }

        binder.tvDeliveryLabel.text = data.getString("address_type")
        // Example: landmark "Park", door_no "12" and address "Main St" give "Park 12 - Main St".
        // All three keys are required even for self-pick orders, whose address block is hidden.
        binder.tvDeliveryAddress.text = data.getString("landmark") + " " + data.getString("door_no") + " - " + data.getString("address")

        data.getString("service_status")
        data.getString("service_date")
        // This chain only styles the status badge, shown first because a reload in place keeps a
        // badge that Pending hid. Pending hides it; statuses not listed keep the layout's default
        // look. Final states (Completed, Cancelled, Rejected, Unsuccessful) also hide both call buttons.
        binder.tvDescription.visibility = View.VISIBLE
        if (data.getString("service_status").equals("Pending",true)) {
            binder.tvDescription.visibility = View.GONE
        } else if (data.getString("service_status").equals("Preparing",true)) {
            // Each badge is a background tint with black text: Preparing, On Going and Waiting For
            // Pickup use light pink, Out For Delivery and Order Ready use light yellow, Completed
            // uses light green, and Cancelled, Rejected and Unsuccessful use light red.
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_pink))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
        } else if (data.getString("service_status").equals("On Going",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_pink))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
        } else if (data.getString("service_status").equals("Waiting For Pickup",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_pink))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
        } else if (data.getString("service_status").equals("Out For Delivery",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_yellow))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
        } else if (data.getString("service_status").equals("Order Ready",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_yellow))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
        } else if (data.getString("service_status").equals("Completed",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_green))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
            binder.callCustomer.visibility = View.GONE
            binder.callToCustomer.visibility = View.GONE
        } else if (data.getString("service_status").equals("Cancelled",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_red))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
            binder.callCustomer.visibility = View.GONE
            binder.callToCustomer.visibility = View.GONE
        } else if (data.getString("service_status").equals("Rejected",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_red))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
            binder.callCustomer.visibility = View.GONE
            binder.callToCustomer.visibility = View.GONE
        } else if (data.getString("service_status").equals("Unsuccessful",true)) {
            binder.tvDescription.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.color_light_red))
            binder.tvDescription.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
            binder.callCustomer.visibility = View.GONE
            binder.callToCustomer.visibility = View.GONE
        }
        // restaurant_rating must be present but may be empty. Feedback is looked at only when a
        // rating exists; for example, rating "4" shows "4 Order Rating".
        val restaurantRating = data.getString("restaurant_rating")
        if (restaurantRating!=null && restaurantRating.isNotEmpty()){
            binder.orderRatingView.visibility = View.VISIBLE
            binder.orderRating.text = data.getString("restaurant_rating") + " Order Rating"

            val restaurantFeedback = data.getString("restaurant_feed_back")
            if (restaurantFeedback!=null && restaurantFeedback.isNotEmpty()){
                binder.orderFeedback.visibility = View.VISIBLE
                binder.orderFeedback.text = data.getString("restaurant_feed_back")
            }

        }

        // Hidden on every bind before the status check, so a reload into any other status clears
        // details left from an earlier courier.
        if (binder.tvDeliveryPersonDetails != null) {
            binder.tvDeliveryPersonDetails.visibility = View.GONE

            // Only these two statuses read delivery_person_name and
            // delivery_person_contact_number, so those keys are needed only then.
            if (data.getString("service_status").equals("Out For Delivery",true) || data.getString("service_status").equals("Waiting For Pickup",true)) {
                val text = "Delivery Person" + " - " + data.getString("delivery_person_name") + " | PH No." + " " + data.getString("delivery_person_contact_number")
                binder.tvDeliveryPersonDetails.visibility = View.VISIBLE
                binder.tvDeliveryPersonDetails.text = text
                if (binder.tvDeliveryPersonDetails!=null) {

                    binder.tvDeliveryPersonDetails.setOnClickListener {

                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + data.getString("delivery_person_contact_number"))
                        startActivity(intent)

                    }

                }
            }
        }

        // Rebuilt from cart_items on every bind and handed to a new adapter, so no item state
        // carries over between reloads.
        val items = ArrayList<Cart>()
        for (i in 0 until cartItems.length()) {
            val cart = Cart()
            val obj = cartItems.getJSONObject(i)
            // Each cart entry must carry every key read below except addons_json.
            cart.name = obj.getString("restaurant_food_items_name")
            // applicable_price and qty arrive as strings and must parse as a float and an int; a
            // NumberFormatException here falls outside fetchData's JSONException catch.
            cart.applicablePrice = obj.getString("applicable_price").toFloat()
            cart.qty = obj.getString("qty").toInt()
            cart.foodType = obj.getString("food_type")
            cart.total_amount = obj.getString("total_amount")
            cart.image = obj.getString("image")
            cart.following_individual_item_tax = obj.getString("following_individual_item_tax")
            cart.item_tax_percentage = obj.getString("tax_percentage")
            cart.item_tax_amount = obj.getString("applied_tax_amount")

            // An empty add_ons_amount leaves the field as Cart sets it; otherwise a value such as
            // "15.5" becomes 15.5f.
            if (obj.getString("add_ons_amount").length > 0) {
                cart.add_ons_amount = obj.getString("add_ons_amount").toFloat()
            }

            // addons_json is optional. When present it must be a JSON array, which is
            // re-serialised and parsed by Gson into AddOnsModel objects, with the anonymous
            // TypeToken keeping the list's element type.
            if (obj.has("addons_json")) {
                val type = object : TypeToken<ArrayList<AddOnsModel?>?>() {}.type
                cart.add_ons = Gson().fromJson(obj.getJSONArray("addons_json").toString(), type)

            }

            items.add(cart)
        }



        // requireActivity throws when detached, but setData runs only after fetchData has checked
        // for an activity.
        val adapter = OrderCartAdapter(requireActivity(), items)
        binder.itemListView.adapter = adapter
        // Money fields are shown exactly as the server formats them, without parsing; grand_total
        // fills both the total row and the paid row.
        binder.tvSubTotal.text = data.getString("sub_total")
        binder.tvDiscount.text = data.getString("applied_discount_amount")
        binder.tvDeliveryCharges.text = data.getString("applied_delivery_charge")
        binder.tvTaxes.text = data.getString("applied_tax_amount")
        binder.tvTotal.text = data.getString("grand_total")
        binder.tvPaidAmount.text = data.getString("grand_total")
        Log.d(TAG,data.getString("service_status"))
        // Buttons by status: the conditions are tried top to bottom with case-insensitive matches,
        // and the first match wins. Anything unmatched, such as Completed or Rejected, falls to
        // the final branch that hides the action bar.
        if (data.getString("service_status").equals("Pending",true)) {
            // Pending is the only state with filled buttons, green to accept and red to reject;
            // the later branches clear both tints back to null.
            binder.viewAction.visibility = View.VISIBLE
            binder.btnReject.visibility = View.VISIBLE
            binder.btnSubmit.visibility = View.VISIBLE
            binder.btnReject.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
            binder.btnSubmit.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
            binder.btnSubmit.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.colorDarkGreen)
            binder.btnReject.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.colorRed)
            binder.btnSubmit.setOnClickListener {

                // Each handler that stops the alert does so before anything else, so the ringing
                // ends even if the request fails.
                if (NotificationUtils.instance != null) {
                    NotificationUtils.instance?.stopNotificationSound()
                }

                // Scheduled orders must be confirmed in a popup that back or an outside tap cannot
                // dismiss; immediate orders are accepted at once.
                if (data.getString("order_type").equals("order_later", true)){
                    val msg = "Are you sure you want to delivery this order on" + " ${data.getString("service_date_time")}" + "." + "\n Click on Okay to accept this order."
                    // The callback holds this fragment and data, and calls acceptOrder with data's
                    // ref_id only on a true result.
                    val popup = PopUPDialogFragment(msg, OrderDetailDialogCallback(this, data))
                    popup.isCancelable = false
                    popup.show(requireActivity().supportFragmentManager, null)
                }else{
                    val refId = data.getString("ref_id")
                    acceptOrder(refId)
                }


            }

            binder.btnReject.setOnClickListener {

                if (NotificationUtils.instance != null) {
                    NotificationUtils.instance?.stopNotificationSound()
                }

                val rejectFragment = RejectReasonFragment()
                // The reject screen calls back onRejectReasonInteraction, which posts the
                // rejection for orderRefId.
                rejectFragment.listener = this
                // Added to the back stack, so when the reject screen pops itself this fragment's
                // view is rebuilt, which reloads the order through onViewCreated.
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.container,rejectFragment).addToBackStack("tag")
                    .commit()
            }
        } else if (data.getString("service_status").equals("Accepted",true)) {
            // Accepted shows one outlined Order Ready button that posts through
            // markSelfPickOrderReady with data's ref_id, for delivery and self-pick orders alike.
            binder.viewAction.visibility = View.VISIBLE
            binder.btnReject.visibility = View.GONE
            binder.btnSubmit.visibility = View.VISIBLE
            binder.btnReject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorRed))
            binder.btnSubmit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSecondaryBrand))
            binder.btnSubmit.backgroundTintList = null
            binder.btnReject.backgroundTintList = null
            binder.btnSubmit.text = "Order Ready"
            binder.btnSubmit.setOnClickListener {

                if (NotificationUtils.instance != null) {
                    NotificationUtils.instance?.stopNotificationSound()
                }

                val refId = data.getString("ref_id")
                markSelfPickOrderReady(refId)
            }
        } else if (data.getString("service_status").equals("Order Ready",true) && data.getString("self_pick_accepted").equals("yes", true)) {
            // Ready self-pick orders are completed only after the customer's OTP is typed into
            // deliveryOtpPopUp.
            binder.viewAction.visibility = View.VISIBLE
            binder.btnReject.visibility = View.GONE
            binder.btnSubmit.visibility = View.VISIBLE
            binder.btnReject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorRed))
            binder.btnSubmit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSecondaryBrand))
            binder.btnSubmit.backgroundTintList = null
            binder.btnReject.backgroundTintList = null
            binder.btnSubmit.text = "Mark as complete"
            binder.btnSubmit.setOnClickListener {

                if (NotificationUtils.instance != null) {
                    NotificationUtils.instance?.stopNotificationSound()
                }
                val selfPickAccepted = data.getString("self_pick_accepted")
                deliveryOtpPopUp(selfPickAccepted)

            }
        } else if (data.getString("service_status").equals("Order Ready",true) && data.getString("self_pick_accepted").equals("no", true)) {
            // Ready delivery orders are completed by the delivery person; here the button only
            // shows a notice.
            binder.viewAction.visibility = View.VISIBLE
            binder.btnReject.visibility = View.GONE
            binder.btnSubmit.visibility = View.VISIBLE
            binder.btnReject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorRed))
            binder.btnSubmit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSecondaryBrand))
            binder.btnSubmit.backgroundTintList = null
            binder.btnReject.backgroundTintList = null
            binder.btnSubmit.text = "Mark as complete"
            binder.btnSubmit.setOnClickListener {

                if (NotificationUtils.instance != null) {
                    NotificationUtils.instance?.stopNotificationSound()
                }
                val snackBar = Snackbar.make(it, "Waiting for delivery boy action...", Snackbar.LENGTH_LONG)
                snackBar.setAction("OK") { snackBar.dismiss() }
                snackBar.show()
            }
        } else if (data.getString("service_status").equals("Waiting For Delivery Person",true) || data.getString("service_status").equals("Waiting For Pickup",true)) {
            // Two waiting states share this branch. While is_order_ready is "no", the button marks
            // the order ready; after that, is_out_for_delivery_option_enabled decides between a
            // notice and the delivery-person form.
            binder.viewAction.visibility = View.VISIBLE
            binder.btnReject.visibility = View.GONE
            binder.btnSubmit.visibility = View.VISIBLE
            binder.btnReject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorRed))
            binder.btnSubmit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSecondaryBrand))
            binder.btnSubmit.backgroundTintList = null
            binder.btnReject.backgroundTintList = null
            var text = "Order Ready"
            // Any value other than "no", ignoring case, counts as ready and switches the label to
            // the waiting text.
            if (!data.getString("is_order_ready").equals("no", true)) {
                binder.btnReject.visibility = View.GONE
                text = "Waiting for delivery boy."
            }
            binder.btnSubmit.text = text
            binder.btnReject.text = "Cancel"
            binder.btnSubmit.setOnClickListener {

                // The flags are read at tap time from the data captured by this bind, so they
                // match the label shown.
                if (data.getString("is_order_ready").equals("no", true)) {
                    markOrderReady()
                } else if (data.getInt("is_out_for_delivery_option_enabled") == 1) {
                    val snackBar = Snackbar.make(it, "Waiting for delivery boy action...", Snackbar.LENGTH_LONG)
                    snackBar.setAction("OK") { snackBar.dismiss() }
                    snackBar.show()
                } else {
                    // The form reports back through onDeliveryBoyInteraction, which posts
                    // out_for_delivery for orderRefId; because the form is on the back stack, its
                    // pop reloads this screen.
                    val deliveryBoyFragment = DeliveryBoyFragment()
                    deliveryBoyFragment.listener = this
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.container,deliveryBoyFragment).addToBackStack("tag")
                        .commit()
                }

            }
            binder.btnReject.setOnClickListener {

                if (NotificationUtils.instance != null) {
                    NotificationUtils.instance?.stopNotificationSound()
                }

                val rejectFragment = RejectReasonFragment()
                rejectFragment.listener = this
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.container,rejectFragment).addToBackStack("tag")
                    .commit()
            }
        } else if (data.getString("service_status").equals("Out For Delivery",true)) {
            binder.viewAction.visibility = View.VISIBLE
            binder.btnReject.visibility = View.GONE
            binder.btnSubmit.visibility = View.VISIBLE
            binder.btnReject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorRed))
            binder.btnSubmit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSecondaryBrand))
            binder.btnSubmit.backgroundTintList = null
            binder.btnReject.backgroundTintList = null
            binder.btnSubmit.text = "Mark as delivered"
            binder.btnSubmit.setOnClickListener {
                // A value of 1 leaves delivery to the delivery person; otherwise the vendor marks
                // the order delivered with an empty OTP string.
                if (data.getInt("is_out_for_delivery_option_enabled") == 1) {
                    val snackBar = Snackbar.make(it, "Delivery boy will mark as delivered", Snackbar.LENGTH_LONG)
                    snackBar.setAction("OK") { snackBar.dismiss() }
                    snackBar.show()
                } else {
                    val selfPickAccepted = data.getString("self_pick_accepted")
                    markAsDelivered(selfPickAccepted,"")
                }
            }
        } else if(data.getString("service_status").equals("Preparing",true) && data.getString("order_type").equals("Pre Request",true)){
            // Pre Request orders still being prepared get an Order Ready button that posts
            // markOrderReady for orderRefId.
            binder.btnReject.visibility = View.GONE
            binder.btnReject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorRed))
            binder.btnSubmit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSecondaryBrand))
            binder.btnSubmit.backgroundTintList = null
            binder.btnReject.backgroundTintList = null
            binder.btnSubmit.text = "Order Ready"
            binder.btnSubmit.setOnClickListener {
                markOrderReady()
            }
        }
        else {
            // All other states, the final ones included, hide the action bar and both buttons.
            binder.viewAction.visibility = View.GONE
            binder.btnReject.visibility = View.GONE
            binder.btnSubmit.visibility = View.GONE
        }

        // Asks the three action views to redraw after their visibility, text and tint changes.
        binder.viewAction.invalidate()
        binder.btnReject.invalidate()
        binder.btnSubmit.invalidate()
    }

    /**
     * Public because OrderDetailDialogCallback calls it after the scheduled-order confirmation.
     * Posts the accepted status for refId; a valid reply reloads the order, and the server's
     * message is shown whatever err_code says.
     */
    fun acceptOrder(refId: String){
        Log.d(TAG,"ACCEPT")
        setScreenLoader(1)
        val loader = object : StringRequest(Request.Method.POST, "https://www.vendor-orders.example/api/vendor/update_order_status/accepted", Response.Listener {
            setScreenLoader(0)
            try {
                val res = JSONObject(it)
                Log.d(TAG, res.toString())
                if(res.getString("err_code").equals("valid",true)){
                    fetchData()
                }
                setSnackBar(res.getString("message"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            if(activity==null)return@ErrorListener;
            setScreenLoader(0)
            it.printStackTrace()
        }){
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = "${AppController.instance!!.user!!.accessToken}"
                }
                // refId comes from the loaded data rather than orderRefId, and unlike most
                // requests here these params are not logged.
                params["ref_id"] = refId
                params["request_from"] = "mobile"
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        loader.setShouldCache(false)
        loader.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(loader)
    }

    /**
     * Rejects the order held in orderRefId with the reason chosen on the reject screen.
     */
    private fun rejectOrder(reason:String){
        setScreenLoader(1)
        val loader = object: StringRequest(Request.Method.POST, "https://www.vendor-orders.example/api/vendor/update_order_status/rejected", Response.Listener {
            setScreenLoader(0)
            try {
                val res = JSONObject(it)
                if(res.getString("err_code").equals("valid",true)){
                    // Same reply handling as the other status requests: reload on a valid reply,
                    // then show the server's message in either case.
                    fetchData()
                }
                setSnackBar(res.getString("message"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            // Error handling matches fetchData: drop the reply when detached, otherwise clear the
            // loader, with no message for the user.
            if(activity==null)return@ErrorListener;
            setScreenLoader(0)
            it.printStackTrace()
        }){
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = "${AppController.instance!!.user!!.accessToken}"
                }
                params["ref_id"] = orderRefId!!
                // reason is the raw text typed on the reject screen, sent unchanged.
                params["reason"] = reason
                params["request_from"] = "mobile"
                Log.d(TAG,params.minus("access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        loader.setShouldCache(false)
        loader.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance?.addToRequestQueue(loader)
    }

    /**
     * The id argument is accepted but not sent; the body carries orderRefId with the entered name
     * and number.
     */
    private fun outForDelivery(id:String?,name: String,phoneNumber: String){
        setScreenLoader(1)
        val loader = object: StringRequest(Request.Method.POST, "https://www.vendor-orders.example/api/vendor/update_order_status/out_for_delivery", Response.Listener {
            setScreenLoader(0)
            try {
                val res = JSONObject(it)
                if(res.getString("err_code").equals("valid",true)){
                    fetchData()
                }
                setSnackBar(res.getString("message"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            if(activity==null)return@ErrorListener;
            setScreenLoader(0)
            it.printStackTrace()
        }){
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = "${AppController.instance!!.user!!.accessToken}"
                }
                params["ref_id"] = orderRefId!!
                params["delivery_person_name"] = name
                params["delivery_person_contact_number"] = phoneNumber
                params["request_from"] = "mobile"
                Log.d(TAG,params.minus("access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        loader.setShouldCache(false)
        loader.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(loader)
    }

    /**
     * Marks the order in orderRefId as delivered. The otp is sent only for self-pick orders.
     */
    private fun markAsDelivered(selfPickAccepted: String,otp: String){
        Log.d(TAG,"ACCEPT")
        setScreenLoader(1)
        val loader = object: StringRequest(Request.Method.POST, "https://www.vendor-orders.example/api/vendor/update_order_status/mark_as_delivered", Response.Listener {
            setScreenLoader(0)
            try {
                val res = JSONObject(it)
                Log.d(TAG, res.toString())
                if(res.getString("err_code").equals("valid",true)){
                    fetchData()
                }
                setSnackBar(res.getString("message"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            if(activity==null)return@ErrorListener;
            setScreenLoader(0)
            it.printStackTrace()
        }){
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = "${AppController.instance!!.user!!.accessToken}"
                }
                params["ref_id"] = orderRefId!!
                params["request_from"] = "mobile"
                // Self pick orders are confirmed with the customer's OTP
                if (selfPickAccepted == "yes"){
                    params["otp"] = otp
                }
                // minus with a list drops both keys from the logged copy, so neither the access
                // token nor the OTP reaches the log.
                Log.d(TAG,params.minus(listOf("access_token", "otp")).toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        loader.setShouldCache(false)
        loader.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(loader)
    }

    /**
     * Marks the order in orderRefId as ready. Same endpoint as markSelfPickOrderReady, but this
     * path uses "Update_order_status" with a capital U.
     */
    private fun markOrderReady(){
        setScreenLoader(1)
        val loader = object: StringRequest(Request.Method.POST, "https://www.vendor-orders.example/api/vendor/Update_order_status/order_is_ready", Response.Listener {
            setScreenLoader(0)
            try {
                val res = JSONObject(it)
                Log.d(TAG, res.toString())
                if(res.getString("err_code").equals("valid",true)){
                    fetchData()
                }
                setSnackBar(res.getString("message"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            if(activity==null)return@ErrorListener;
            setScreenLoader(0)
            it.printStackTrace()
        }){
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = "${AppController.instance!!.user!!.accessToken}"
                }
                params["ref_id"] = orderRefId!!
                params["request_from"] = "mobile"
                Log.d(TAG,params.minus("access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        loader.setShouldCache(false)
        loader.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(loader)
    }

    /**
     * Marks ready using the ref_id taken from the loaded order instead of orderRefId.
     */
    private fun markSelfPickOrderReady(refId:String){
        setScreenLoader(1)
        val loader = object : StringRequest(Request.Method.POST, "https://www.vendor-orders.example/api/vendor/update_order_status/order_is_ready", Response.Listener {
            setScreenLoader(0)
            try {
                val res = JSONObject(it)
                Log.d(TAG, res.toString())
                if(res.getString("err_code").equals("valid",true)){
                    fetchData()
                }
                setSnackBar(res.getString("message"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            if(activity==null)return@ErrorListener;
            setScreenLoader(0)
            it.printStackTrace()
        }){
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                if (AppController.instance!!.user != null) {
                    params["access_token"] = "${AppController.instance!!.user!!.accessToken}"
                }
                params["ref_id"] = refId
                params["request_from"] = "mobile"
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        // Same no-cache, single-attempt policy as every other request in this class.
        loader.setShouldCache(false)
        loader.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(loader)
    }


    /**
     * Returns quietly when detached; otherwise it anchors to the activity's content view, so it
     * does not depend on this fragment's own view.
     */
    private fun setSnackBar(message: String) {
        if (activity == null) return
        val snack = Snackbar.make(requireActivity().findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG)
        val sbView = snack.view
        // Looked up by the Material Snackbar view ids, so the app's regular and bold fonts can be
        // applied to the text and the action.
        val btn = sbView.findViewById<Button>(R.id.snackbar_action)
        val snackBarTextView = sbView.findViewById<TextView>(R.id.snackbar_text)
        btn.setTextColor(Color.WHITE)
        snackBarTextView.typeface = AppController.instance!!.fontRegular
        btn.typeface = AppController.instance!!.fontBold
        snack.setAction("Ok") { snack.dismiss() }
        snack.show()
    }

    /**
     * selfPickAccepted is passed on so that markAsDelivered attaches the OTP.
     */
    private fun deliveryOtpPopUp(selfPickAccepted: String){
        // View binding gives typed access to the otp field and submit button used below.
        val deliveryOtpBinding = DeliveryOtpDialogBinding.inflate (layoutInflater)
        val mView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.delivery_otp_dialog, null)
        val alertDialog = AlertDialog.Builder(requireActivity())
            .setView(deliveryOtpBinding.root).show()
        // Cancelable, so dismissing it sends nothing and leaves the order as it was.
        alertDialog.setCancelable(true)
        deliveryOtpBinding.otp.requestFocus()
        deliveryOtpBinding.submit.setOnClickListener {
            val otp: String? = deliveryOtpBinding.otp.text?.toString()
            // An empty field keeps the dialog open with no message; a non-empty OTP is sent before
            // the dialog closes.
            if (otp!=null && otp.isNotEmpty()){
                markAsDelivered(selfPickAccepted, otp)
                alertDialog.dismiss()
            }
        }
    }
    /**
     * Status 1 shows the loader and blocks touches, and any other value restores both. The cast
     * means OrderActivity must be the host activity, or a ClassCastException follows.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return
        (requireActivity() as OrderActivity).userInteraction(status)
        if (status == 1) {
            binder.loadingView.visibility = View.VISIBLE
            // Only opacity changes for mainView, so it keeps its layout while hidden behind the
            // loader.
            binder.loadingView.animate()?.alpha(1.0f)
            binder.mainView.animate()?.alpha(0.0f)
        } else {
            binder.loadingView.visibility = View.GONE
            binder.loadingView.animate()?.alpha(0.0f)
            // fetchData's invalid branch starts a fade-out on mainView right after this call,
            // which replaces this fade-in.
            binder.mainView.animate()?.alpha(1.0f)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            OrderDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * Called by RejectReasonFragment with its reason just before that screen pops itself.
     */
    override fun onRejectReasonInteraction(reason: String) {
        rejectOrder(reason)
    }

    /**
     * Called by DeliveryBoyFragment with the entered name and mobile, and always a null id, just
     * before that form pops itself.
     */
    override fun onDeliveryBoyInteraction(id: String?,name: String,mobile: String) {
        outForDelivery(id,name,mobile)
    }
}
