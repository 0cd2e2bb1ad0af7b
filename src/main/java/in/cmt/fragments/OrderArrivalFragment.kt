/*
 * Shows a newly arrived order on a screen that turns the display on over the lock screen, and lets
 * the vendor accept or reject it within a two-minute countdown. When the view is created, it posts
 * refID to the order view endpoint, fills the views from the parsed reply and starts the
 * countdown. Accept and Reject each stop the alert sound, the countdown and the order's
 * notification before posting a status change. Accept posts directly or, for scheduled orders,
 * after a confirmation dialog; Reject first opens a reason screen whose callback posts the
 * rejection. A successful status change, an acknowledged accept failure or the countdown reaching
 * zero starts MainActivity and finishes this task's activities, while setScreenLoader shows a
 * loader for each request and its listeners hide it.
 */
package `in`.cmt.fragments

import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentOrderArrivalBinding
import `in`.cmt.helpers.ICallBack
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.NotificationUtils
import `in`.cmt.helpers.OrderDetailsNewArrival
import `in`.cmt.models.APIResponse
import `in`.cmt.order.RejectReasonFragment
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps shared state in its fields: refID feeds every request, and myCountDownTimer is read by the
 * click handlers, the dialog callback and the lifecycle methods that cancel it.
 */
class OrderArrivalFragment : Fragment() {

    private lateinit var binder: FragmentOrderArrivalBinding
    /**
     * Read lazily when each request builds its params, so changing it after a request is queued
     * still affects that request. A null value is sent as an empty ref_id by the details request.
     */
    var refID: String? = null
    /**
     * Holds the countdown currently running; it is replaced rather than reused, because the
     * decline path builds a new timer from the seconds left.
     */
    private var myCountDownTimer: MyCountDownTimer? = null
    val TAG="ORDER_ARRIVAL"
    var isReason: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binder = FragmentOrderArrivalBinding.inflate(layoutInflater, container, false)

        return binder.root
    }

    /**
     * Keeps the screen on and shows the activity over the keyguard so an incoming order is visible
     * on a locked device.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From API 27 the activity methods and requestDismissKeyguard replace the window flags
        // that the else branch still uses on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity?.setShowWhenLocked(true)
            activity?.setTurnScreenOn(true)
            val km = activity?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            km.requestDismissKeyguard(requireActivity(), null);
        } else {
            activity?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }


        // The countdown is not started here; it starts only once the details reply carries order
        // data.
        fetchOrderDetails()

        // Reject silences the alert, stops the countdown and disables the button before showing
        // the reason screen, so the order cannot time out or be rejected twice while a reason is
        // chosen.
        binder.btnReject.setOnClickListener {
            NotificationUtils.instance?.stopNotificationSound()
            myCountDownTimer?.cancel()
            refID.let {
                if (it != null) {
                    cancelNotification(it)
                    binder.btnReject.isClickable = false
                    // The reason screen replaces the container and goes on the back stack, so Back
                    // returns to this order. Its listener sends the chosen reason together with
                    // refID to rejectOrder.
                    var rejectReasonFragment = RejectReasonFragment()
                    rejectReasonFragment.listener = object :
                        RejectReasonFragment.OnRejectReasonListener {
                        override fun onRejectReasonInteraction(reason: String) {
                            isReason = true
                            rejectOrder(reason, refID!!)
                        }
                    }
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setCustomAnimations(  /* enter */
                            R.anim.enter,  /* exit */
                            R.anim.exit,  /* popEnter */
                            R.anim.pop_enter,  /* popExit */
                            R.anim.pop_exit
                        )
                        .replace(R.id.container, rejectReasonFragment)
                        .addToBackStack("tag")
                        .commit()
                }
            }
        }

    }


    /**
     * Derives the notification id from the second half of the order id: for "AB1234" the length is
     * 6, the substring from index 3 is "234", and notification 234 is cancelled.
     */
    private fun cancelNotification(orderId: String) {
        var intOrderId: Int
        try {
            val substr = orderId.substring(orderId.length / 2, orderId.length)
            intOrderId = substr.toInt()
        } catch (ie: Exception) {
            intOrderId = ((Math.random() * (100) + 1).toInt())
        }
        NotificationUtils.instance?.cancelNotification(intOrderId)
    }

    /**
     * Posts the order's refID and fills the views from the reply; the loader is shown here and
     * hidden by both listeners.
     */
    private fun fetchOrderDetails() {
        setScreenLoader(1)
        // Any parse error or a missing field only prints a stack trace, which leaves the screen
        // without order data and with no countdown.
        val requestListener = Response.Listener<String> { response: String ->
            Log.d(TAG, "fetchOrderDetails: $response")
            setScreenLoader(0)
            if (activity != null) {
                try {
                    // A TypeToken keeps the generic APIResponse<OrderDetailsNewArrival> type so
                    // Gson can build the nested data object.
                    val orderDetailsType =
                        object : TypeToken<APIResponse<OrderDetailsNewArrival>>() {}.type
                    val responseObject = Gson().fromJson<APIResponse<OrderDetailsNewArrival>>(
                        response,
                        orderDetailsType
                    )

                    // The check is case-sensitive here, unlike the accept and reject replies. When
                    // data is null nothing is filled and no countdown starts; a non-valid code
                    // shows the server message, or a fallback text, in a snackbar.
                    if (responseObject.err_code == "valid") {
                        val arrivalOrderObject: OrderDetailsNewArrival? = responseObject.data
                        arrivalOrderObject?.let {
                            setOrderData(it);
                            // 120000 ms at 1000 ms ticks gives a countdown shown from 119 down to
                            // 0 seconds before onFinish runs.
                            myCountDownTimer = MyCountDownTimer(120000, 1000)
                            myCountDownTimer?.start()

                        }
                    } else {
                        (activity as PlainActivity).setSnackBar(
                            responseObject.message ?: "Record does not found"
                        )
                    }
                } catch (er: Exception) {
                    er.printStackTrace()
                }
            }
        }
        // A network failure only hides the loader and logs; the screen stays empty with no
        // countdown.
        val error = Response.ErrorListener { volleyError: VolleyError ->
            setScreenLoader(0)
            if (activity != null) {
                volleyError.printStackTrace()
            }
        }

        // The access token goes as a form parameter only when a user is logged in, and the JWT
        // goes as a Bearer header only when the key is non-null.
        val orderViewRequest: StringRequest =
            object : StringRequest(Method.POST, "https://www.shop.example/api/vendor/order_view", requestListener, error) {
                @Throws(AuthFailureError::class)
                override fun getParams(): MutableMap<String, String> {
                    val paramsForOrderView = HashMap<String, String>()
                    if (AppController.instance!!.user != null) {
                        paramsForOrderView.put(
                            "access_token",
                            AppController.instance!!.user!!.accessToken.toString()
                        )
                    }
                    paramsForOrderView.put("ref_id", refID ?: "")
                    paramsForOrderView.put(
                        "request_from",
                        "mobile"
                    )
                    // The logged params leave out access_token.
                    Log.d(TAG, (paramsForOrderView - "access_token").toString())
                    return paramsForOrderView
                }

                override fun getHeaders(): Map<String, String>? {
                    val headers: MutableMap<String, String> = HashMap()
                    val tokenKey: String? = IConstants.JwtKeys.token_key
                    if (tokenKey != null) {
                        headers["Authorization"] = "Bearer $tokenKey"
                    }
                    return headers
                }
            }
        // No caching, so each request reaches the server; 20 s timeout with Volley's default retry
        // count.
        orderViewRequest.setShouldCache(false);
        orderViewRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(orderViewRequest)
    }


    /**
     * Fills the address, total, schedule, instructions and cart views, then wires Accept, because
     * the Accept handler needs this order's type and service time.
     */
    private fun setOrderData(orderNewArrival: OrderDetailsNewArrival) {
        val fullAddress =
            orderNewArrival.address_type + " | " + orderNewArrival.landmark + " " + orderNewArrival.door_no + " " + orderNewArrival.address
        binder.tvCustomerAddress.setText(fullAddress);
        binder.tvTotal.setText("\u20B9" + orderNewArrival.grand_total)
        // Only scheduled orders ("order_later", any case) show a blinking delivery time; other
        // orders leave that view as the layout defines it.
        if (orderNewArrival.order_type.equals("order_later", true)) {
            binder.tvScheduleTimeDate.visibility = View.VISIBLE
            binder.tvScheduleTimeDate.setText("Delivery On : " + orderNewArrival.service_date_time)
            binder.tvScheduleTimeDate.startAnimation(
                AnimationUtils.loadAnimation(
                    requireActivity(),
                    R.anim.blink
                )
            );
        }
        // Instructions are shown only when non-empty.
        val specialInstructions: String? = orderNewArrival.special_instructions
        if (!specialInstructions.isNullOrEmpty()) {
            binder.foodInstructions.visibility = View.VISIBLE
            binder.foodInstructions.setText(specialInstructions)
        }
        // Builds one line per cart entry, with a newline only between entries, plus an " Add-on"
        // line when the entry has add-on names. For two plain entries this gives "Tea x2 Qty\nCake
        // x1 Qty". If any entry throws, neither the item count nor the cart text is set.
        try {
            var cartItems: String = ""
            orderNewArrival.cart_items.forEach {
                val quantityText: String = it.qty ?: "0"
                // A non-numeric quantity aborts filling the cart views
                quantityText.toInt()
                if (cartItems.length > 0) {
                    if (it.restaurant_food_item_addons_names!!.length > 0)
                        cartItems += "\n${it.restaurant_food_items_name} x${it.qty} Qty\n Add-on ${it.restaurant_food_item_addons_names}";
                    else
                        cartItems += "\n${it.restaurant_food_items_name} x${it.qty} Qty"
                } else {
                    if (it.restaurant_food_item_addons_names!!.length > 0)
                        cartItems =
                            "${it.restaurant_food_items_name} x${it.qty} Qty\n Add-on ${it.restaurant_food_item_addons_names}";
                    else
                        cartItems =
                            "${it.restaurant_food_items_name} x${it.qty} Qty"
                }
            }


            // Counts cart entries, not the sum of their quantities.
            binder.tvItemCount.text = orderNewArrival.cart_items.size.toString()
            binder.tvCartItems.setText(cartItems)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Accept stops the notification, sound and countdown first, so the order cannot time out
        // while the request or the confirmation dialog is pending.
        binder.btnAccept.setOnClickListener(View.OnClickListener {
            cancelNotification(refID.toString())
            NotificationUtils.instance?.stopNotificationSound()
            myCountDownTimer?.cancel()
            // Blocks double taps until the accept request's success or error listener, or a
            // declined confirmation, makes the button clickable again.
            binder.btnAccept.isClickable = false
            refID?.let {
                // Scheduled orders need confirmation of the delivery time before the accept
                // request is sent; other orders are accepted at once.
                if (orderNewArrival.order_type.equals("order_later", true)) {
                    val message =
                        "Are you sure you want to delivery this order on " + orderNewArrival.service_date_time + ".\n Click on Okay to accept this order."
                    val popUPDialogFragment =
                        PopUPDialogFragment(message, object : ICallBack {
                            override fun delegates(obj: Any?) {
                                // Only a Boolean true from the dialog counts as confirmation;
                                // anything else leaves the order pending, with Accept and the
                                // countdown (from the seconds shown) running again.
                                if (obj is Boolean && obj) {
                                    acceptOrder(refID!!)
                                } else {
                                    binder.btnAccept.isClickable = true
                                    // Restarts from the seconds still shown, e.g. "87" becomes
                                    // 87000 ms, so the vendor does not get a fresh two minutes.
                                    myCountDownTimer = MyCountDownTimer(binder.tvTimer.text.toString().toLong() * 1000, 1000)
                                    myCountDownTimer?.start()
                                }
                            }
                        })
                    // With the dialog not cancelable, its callback is the only way out, so one of
                    // the two branches above always runs.
                    popUPDialogFragment.isCancelable=false;
                    popUPDialogFragment.show(
                        requireActivity().supportFragmentManager,
                        null
                    )
                } else {
                    acceptOrder(refID!!)
                }
            }
        })
    }


    /**
     * Posts the accepted status for refId. On a valid reply it goes to MainActivity after one
     * second; on any other reply it shows the server message in a dialog whose Okay button leads
     * to MainActivity the same way.
     */
    fun acceptOrder(refId: String) {
        Log.d(TAG, "ACCEPT")
        setScreenLoader(1)
        val successListener = Response.Listener<String> { response: String ->
            if (activity == null) return@Listener
            // Accept is made clickable again on every reply.
            binder.btnAccept.isClickable = true
            setScreenLoader(0)
            Log.d(TAG, response)
            try {
                val obj = JSONObject(response)
                // getString throws JSONException when err_code or message is absent; the catch
                // below then only logs, leaving Accept clickable again and the loader hidden.
                if (obj.getString("err_code").equals("valid", true)) {
                    // The 1 s delay is re-checked against a detached fragment before
                    // requireActivity is used.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (activity == null) return@postDelayed
                        startActivity(Intent(requireActivity(), MainActivity::class.java))
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so MainActivity is left as the only screen.
                        requireActivity().finishAffinity()
                        requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
                    }, 1000L)
                } else {
                    // The dialog cannot be cancelled, so Okay is the only way out and always leads
                    // to MainActivity.
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setTitle(R.string.app_name)
                    builder.setMessage(obj.getString("message"))
                    builder.setIcon(R.mipmap.ic_launcher)
                    builder.setPositiveButton(
                        "Okay",
                        DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            val intent = Intent(requireActivity(), MainActivity::class.java)
                            requireActivity().startActivity(intent)
                            requireActivity().finishAffinity()
                            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
                        })
                    val alertDialog = builder.create()
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Accept becomes clickable again, but the countdown stays stopped after a network error.
        val errorListener = Response.ErrorListener { volleyError: VolleyError ->
            binder.btnAccept.isClickable = true
            if (activity != null) {
                setScreenLoader(0)
                volleyError.printStackTrace()
            }
        }

        val acceptOrderRequest: StringRequest =
            object : StringRequest(Method.POST, "https://www.shop.example/api/vendor/update_order_status/accepted", successListener, errorListener) {
                @Throws(AuthFailureError::class)
                override fun getParams(): MutableMap<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    if (AppController.instance!!.user != null) {
                        params["access_token"] = AppController.instance!!.user!!.accessToken.toString()
                    }

                    params["ref_id"] = refId
                    params["request_from"] = "mobile"
                    Log.d(TAG, (params - "access_token").toString())

                    return params
                }

                override fun getHeaders(): Map<String, String>? {
                    val headers: MutableMap<String, String> = HashMap()
                    val tokenKey: String? = IConstants.JwtKeys.token_key
                    if (tokenKey != null) {
                        headers["Authorization"] = "Bearer $tokenKey"
                    }
                    return headers
                }
            }

        // Zero retries: Volley does not resend the status change after a timeout.
        acceptOrderRequest.setShouldCache(false)
        acceptOrderRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        AppController.instance!!.addToRequestQueue(acceptOrderRequest)
    }

    /**
     * Posts the rejected status with the reason text. Only a valid reply leads to MainActivity;
     * any other reply only hides the loader and leaves this screen.
     */
    fun rejectOrder(reason: String, refId: String) {
        setScreenLoader(1)
        val requestListener = Response.Listener<String> { response: String ->
            setScreenLoader(0)
            try {
                val obj = JSONObject(response)
                if (obj.getString("err_code").equals("valid", true)) {
                    // Same 1 s delay and detached check as acceptOrder before leaving for
                    // MainActivity.
                    Handler(Looper.myLooper()!!).postDelayed({
                        if (activity == null) return@postDelayed
                        startActivity(Intent(activity, MainActivity::class.java))
                        activity?.finishAffinity();
                        activity?.overridePendingTransition(R.anim.enter, R.anim.exit)
                    }, 1000L)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // A network failure hides the loader and logs; the countdown is not restarted.
        val error = Response.ErrorListener { volleyError: VolleyError ->
            if (activity != null) {
                setScreenLoader(0)
                volleyError.printStackTrace()
            }
        }


        val rejectOrderRequest: StringRequest =
            object : StringRequest(Method.POST, "https://www.shop.example/api/vendor/update_order_status/rejected", requestListener, error) {
                @Throws(AuthFailureError::class)
                override fun getParams(): MutableMap<String, String> {
                    val params =
                        HashMap<String, String>()
                    if (AppController.instance!!.user != null) {
                        params["access_token"] =
                            AppController.instance!!.user!!.accessToken.toString()
                    }

                    params["ref_id"] = refId
                    // The reason is sent as chosen on the reason screen, without changes.
                    params["reason"] = reason
                    params["request_from"] = "mobile"
                    Log.d(TAG, (params - "access_token").toString())
                    return params
                }

                override fun getHeaders(): Map<String, String>? {
                    val headers: MutableMap<String, String> = HashMap()
                    val tokenKey: String? = IConstants.JwtKeys.token_key
                    if (tokenKey != null) {
                        headers["Authorization"] = "Bearer $tokenKey"
                    }
                    return headers
                }
            }
        rejectOrderRequest.setShouldCache(false);
        // No retries, as with accept, so the rejection is posted at most once per call.
        rejectOrderRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(rejectOrderRequest)

    }

    /**
     * Status 1 shows the loader and dims the main view to 0.2 alpha; any other value hides the
     * loader and restores full alpha. Does nothing once the fragment is detached, since both the
     * activity cast and the views need it.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return
        (activity as PlainActivity).userInteraction(status)
        if (status == 1) {
            binder.progressLoaderBar.visibility = View.VISIBLE
            binder.progressLoaderBar.animate()?.alpha(1f)
            binder.mainView.animate()?.alpha(0.2f)
        } else {
            binder.progressLoaderBar.animate()?.alpha(0f)
            binder.progressLoaderBar.visibility = View.GONE
            binder.mainView.animate()?.alpha(1.0f)
        }
    }


    /**
     * Inner so that ticks can write to binder and onFinish can reach the fragment's activity.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Whole seconds left, rounded down: 119500 ms shows 119.
         */
        override fun onTick(millisUntilFinished: Long) {
            val seconds: Int = (millisUntilFinished / 1000).toInt()
            binder.tvTimer.text = seconds.toString()
        }

        /**
         * When the time runs out, the order is left unanswered: the alert stops and the app
         * returns to MainActivity with this task's activities finished.
         */
        override fun onFinish() {
            binder.tvTimer.setText("0");
            NotificationUtils.instance?.stopNotificationSound()
            myCountDownTimer?.cancel()
            val intent = Intent(activity, MainActivity::class.java)
            startActivity(intent)
            requireActivity().finishAffinity();
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }
    /**
     * Stops the sound and countdown so neither outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationUtils.instance?.stopNotificationSound()
        myCountDownTimer?.cancel()
    }

    /**
     * Leaving the foreground also stops the countdown, so onFinish cannot navigate while the
     * screen is hidden.
     */
    override fun onStop() {
        NotificationUtils.instance?.stopNotificationSound()
        myCountDownTimer?.cancel()
        super.onStop()

    }
}
