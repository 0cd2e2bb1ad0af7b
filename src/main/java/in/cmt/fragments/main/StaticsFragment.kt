/*
 * Shows a dashboard with two figures, unsettled amount and completed orders, fetched by a POST
 * request that can be filtered by a from/to date range picked in date dialogs. The text of the two
 * date buttons is the shared state: each picker reads it to seed and bound its dialog, and
 * getParams parses it again into the request format when the request is built. onResume fetches on
 * every resume, while picking a date fetches again only once both buttons hold a date.
 * setScreenLoader brackets each request, showing a progress bar and passing the loading flag to
 * the host activity.
 */
package `in`.cmt.fragments.main

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.StaticsAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentStaticsBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.StatsDataListingModel
import `in`.cmt.models.StatsDataModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class StaticsFragment : Fragment() {
    private val TAG = "StaticsFragment"
    /**
     * Set in onCreateView; every later use goes through !!, so each method assumes the view
     * exists.
     */
    private var binder: FragmentStaticsBinding? = null
    /**
     * Cleared and refilled on each valid response, then passed to a new StaticsAdapter, so the
     * list always holds exactly the two latest rows.
     */
    private val statsList: MutableList<StatsDataListingModel> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = FragmentStaticsBinding.inflate(layoutInflater, container, false)

        return binder!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binder!!.btnFromDate.setOnClickListener { v: View? -> setFromDate() }

        binder!!.btnToDate.setOnClickListener { v: View? -> setToDate() }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the fragment, using whatever the date buttons show at that
        // moment, or empty dates if none were picked.
        getStats()
    }

    /**
     * Format of the date buttons' text (day, short month name, four-digit year); parse and format
     * share it and the device locale, so round trips match.
     */
    private val displayDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())

    /**
     * Shared by both pickers; each one resets its time before opening, except when parsing fails,
     * where the previous value is kept.
     */
    private val calendar = Calendar.getInstance()

    private fun setFromDate() {
        if (activity == null) {
            return
        }

        try {
            // An empty button opens the dialog on today; otherwise on the shown date.
            if (binder!!.btnFromDate.text.toString().isEmpty()) {
                calendar.time = Date()
            } else {
                // A null parse result leaves the calendar as it was.
                displayDateFormat.parse(binder!!.btnFromDate.text.toString())?.let { calendar.time = it }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Only year, month and day are replaced, so the calendar keeps its current time of day.
        val datePickerDialog = DatePickerDialog(requireActivity(), { view1: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            val selectedDate = displayDateFormat.format(calendar.time)
            binder!!.btnFromDate.text = selectedDate
            if (binder!!.btnFromDate.text.toString().isNotEmpty()) {
                // A refetch needs both ends of the range; picking only one date waits for the
                // other.
                if (binder!!.btnToDate.text.toString().isNotEmpty()) {
                    getStats()
                }
            }
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        // The from-date is capped at today, then narrowed to the chosen to-date, so the range can
        // never end before it starts.
        datePickerDialog.datePicker.maxDate = Date().time
        if (binder!!.btnToDate.text.toString().isNotEmpty()) {
            try {
                val toDateCalendar = Calendar.getInstance()
                toDateCalendar.time = displayDateFormat.parse(binder!!.btnToDate.text.toString())!!
                datePickerDialog.datePicker.maxDate = toDateCalendar.time.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        datePickerDialog.show()
    }

    private fun setToDate() {
        if (activity == null) {
            return
        }

        try {
            if (binder!!.btnToDate.text.toString().isEmpty()) {
                calendar.time = Date()
            } else {
                // Unlike setFromDate, a null parse result here throws instead of being skipped.
                calendar.time = displayDateFormat.parse(binder!!.btnToDate.text.toString())!!
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val datePickerDialog = DatePickerDialog(requireActivity(), { view1: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            val selectedDate = displayDateFormat.format(calendar.time)
            binder!!.btnToDate.text = selectedDate
            if (binder!!.btnToDate.text.toString().isNotEmpty()) {
                if (binder!!.btnFromDate.text.toString().isNotEmpty()) {
                    getStats()
                }
            }
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        // The to-date lies between the chosen from-date, if any, and today.
        datePickerDialog.datePicker.maxDate = Date().time
        if (binder!!.btnFromDate.text.toString().isNotEmpty()) {
            try {
                val fromDateCalendar = Calendar.getInstance()
                fromDateCalendar.time = displayDateFormat.parse(binder!!.btnFromDate.text.toString())!!
                datePickerDialog.datePicker.minDate = fromDateCalendar.time.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        datePickerDialog.show()
    }

    private fun getStats() {
        // Shows the loader and passes 1 to the host activity before the request is queued.
        setScreenLoader(1)
        val stringRequest: StringRequest = object : StringRequest(Request.Method.POST, "https://www.vendor-portal.example/api/vendor/dashboard", Response.Listener { response: String ->
            Log.d(TAG, "getStats: $response")
            // If the fragment has been detached, the response is dropped without touching views.
            if (activity == null) return@Listener
            setScreenLoader(0)
            try {
                val jsonObject = JSONObject(response)
                Log.d(TAG, jsonObject.toString())
                val gson = Gson()
                val listType = object : TypeToken<APIResponse<StatsDataModel?>?>() {}.type
                val dashboardResponse = gson.fromJson<APIResponse<StatsDataModel?>>(response, listType)
                // Only err_code "valid" counts as success; anything else shows the server's
                // message.
                if (dashboardResponse.err_code == "valid") {
                    statsList.clear()
                    var unsettledAmount = "0"
                    // A missing total falls back to "0" before the rupee sign is added, so a
                    // payout of "1500" shows "₹1500" and null shows "₹0".
                    if (dashboardResponse.data?.total_pending_payout != null) unsettledAmount = dashboardResponse.data!!.total_pending_payout!!
                    unsettledAmount = "₹$unsettledAmount"
                    statsList.add(StatsDataListingModel("Unsettled Amount", unsettledAmount, R.drawable.unsetteled_amt))

                    var completedOrders = "0"
                    if (dashboardResponse.data?.total_completed_orders != null) completedOrders = dashboardResponse.data!!.total_completed_orders!!
                    statsList.add(StatsDataListingModel("Completed Orders", completedOrders, R.drawable.completed_orders))

                    // A new adapter is built for each response instead of notifying the old one.
                    binder!!.statsListView.adapter = StaticsAdapter(requireActivity(), statsList)
                } else {
                    binder!!.errorMsg.visibility = View.VISIBLE
                    binder!!.errorMsg.text = dashboardResponse.message
                }
            } catch (e: Exception) {
                // A malformed body is only logged; the loader was already cleared above.
                e.printStackTrace()
            }
        }, Response.ErrorListener { error: VolleyError ->
            if (activity == null) return@ErrorListener
            // On network failure the loader is cleared and Volley's message is shown as a toast.
            setScreenLoader(0)
            Toast.makeText(requireActivity(), error.message, Toast.LENGTH_LONG).show()
        }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // Needs a logged-in user with a token; otherwise the !! chain throws when the
                // request is built.
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                val requestDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                var fromDate = ""
                var toDate = ""
                try {
                    if (binder!!.btnFromDate.text.toString().isNotEmpty()) {
                        // Converts from display format to yyyy-MM-dd. Both dates share one try, so
                        // if the from-date fails to parse, the to-date is never converted and both
                        // are sent empty.
                        fromDate = requestDateFormat.format(displayDateFormat.parse(binder!!.btnFromDate.text.toString())!!)
                    }
                    if (binder!!.btnToDate.text.toString().isNotEmpty()) {
                        toDate = requestDateFormat.format(displayDateFormat.parse(binder!!.btnToDate.text.toString())!!)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                params["from_date"] = fromDate
                params["to_date"] = toDate
                // The access token is left out of the log
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): Map<String, String>? {
                val headers = HashMap<String, String>()
                // The Authorization header is added only when a token key is set; otherwise no
                // headers are sent.
                val token = IConstants.JwtKeys.token_key
                if (token != null) {
                    headers["Authorization"] = "Bearer $token"
                }
                return headers
            }
        }
        // Caching is off, so every call reaches the server.
        stringRequest.setShouldCache(false)
        // 20-second timeout with zero retries, so a slow POST is never sent twice.
        stringRequest.retryPolicy = DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    private fun setScreenLoader(loading: Int) {
        if (activity == null) {
            return
        }

        // The host must be MainActivity or PlainActivity; any other activity fails the cast.
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).userInteraction(loading)
        } else {
            (requireActivity() as PlainActivity).userInteraction(loading)
        }

        // 1 means loading; any other value is treated as finished.
        if (loading == 1) {
            binder!!.progressBar.visibility = View.VISIBLE
            binder!!.progressBar.animate()?.alpha(1.0f)
            // The list is dimmed to 0.2 alpha while loading and restored to full opacity
            // afterwards.
            binder!!.statsListView.animate()?.alpha(0.2f)
        } else {
            binder!!.progressBar.animate()?.alpha(0.0f)
            binder!!.progressBar.visibility = View.GONE
            binder!!.statsListView.animate()?.alpha(1.0f)
        }
    }
}
