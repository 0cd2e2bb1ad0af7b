/*
 * Shows the order history as a paged list, filtered by order status and by either today or a
 * chosen date range. onViewCreated fills the two spinners and wires their listeners, the date
 * buttons and pull-to-refresh, then calls setData and a first fetchData. fetchData posts the
 * filters to the all_orders endpoint, and its listener fills listItems, which the adapter built in
 * setData reads directly. The scroll listener calls fetchData again with later page numbers,
 * sharing isLoading, currentPage and totalPages with fetchData's callbacks. The chosen range is
 * held as the text of the two date buttons and is parsed back when the request is built.
 */
package `in`.cmt.fragments.setting

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.AllOrdersAdapter
import `in`.cmt.adapters.SpinAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentAllOrdersBinding
import `in`.cmt.helpers.Order
import `in`.cmt.helpers.PaginationScrollListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class AllOrdersFragment : Fragment() {
    val TAG: String = "ALL_ORDERS_FRAGMENT"
    lateinit var binder: FragmentAllOrdersBinding
    var order_type: String? = null
    /**
     * Set true when a request starts or a next page is asked for, and cleared in the callbacks;
     * the scroll listener reads it as its own isLoading.
     */
    var isLoading = false
    var adapter: AllOrdersAdapter? = null

    /**
     * Writes the picked dates onto the date buttons and parses that text back, so both directions
     * depend on this one pattern.
     */
    var displayDateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
    /**
     * Shared by setFromDate and setToDate: each reseeds it from its own button's text before
     * opening its picker, and the picker callback writes the chosen day into it before formatting.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Set from the last valid response's total_pages; loadMoreItems compares currentPage with it.
     * Example: with totalPages 3 and currentPage 3, scrolling requests nothing.
     */
    var totalPages = 1
    var currentPage = 1

    /**
     * Both stay false until each spinner's first onItemSelected callback, which only flips the
     * flag, so that callback adds no request on top of the fetchData(1, 0) at the end of
     * onViewCreated.
     */
    private var isFirstDateType = false
    private var isFirstOrderType = false
    var listServiceStatus: ArrayList<String> = ArrayList()
    /**
     * Backs the adapter directly; fetchData clears or appends to it and then calls
     * notifyDataSetChanged.
     */
    val listItems: ArrayList<Order> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binder = FragmentAllOrdersBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            requireActivity().setTitle(getString(R.string.hint_order_history))
        }
        // Resets paging and rebuilds the adapter before asking for page 1 in mode 1, so only the
        // swipe indicator shows while loading.
        binder.pullToRefresh.setOnRefreshListener {
            currentPage = 1
            totalPages = 1
            setData()
            fetchData(1, 1)
        }

        binder.btnFromDate.setOnClickListener {
            setFromDate()
        }
        binder.btnToDate.setOnClickListener {
            setToDate()
        }

        //Spinner Date Type
        val list = ArrayList<String>()
        // Position 0 is "Today" and position 1 is "Custom"; getParams sends from_date and to_date
        // only for position 1.
        for (index in 0..1) {
            if (index == 0) {
                list.add("Today")
            } else {
                list.add("Custom")
            }
        }
        val typeAdapter = SpinAdapter(requireActivity(), R.layout.item_spinner, list)
        binder.spinType.adapter = typeAdapter

        //Spinner Order Status
        listServiceStatus.clear()
        // String?.equals accepts a null order_type, so "Pending" is also added when order_type is
        // null; only "Pre Request" leaves five statuses instead of six.
        if (!order_type.equals("Pre Request")) {
            listServiceStatus.add("Pending")
        }
        listServiceStatus.add("Waiting For Delivery Person")
        listServiceStatus.add("Waiting For Pickup")
        listServiceStatus.add("Order Ready")
        listServiceStatus.add("Out For Delivery")
        listServiceStatus.add("Completed")
        val statusAdapter = SpinAdapter(requireActivity(), R.layout.item_spinner, listServiceStatus)
        binder.spinOrderStatus.adapter = statusAdapter

        binder.spinType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // Choosing Custom only shows the date row and returns; the range fetch is started
                // by the date pickers once both buttons have text. Choosing Today reloads page 1
                // and hides the date row.
                if (isFirstDateType) {
                    if (position == 1) {
                        binder.viewDates.visibility = View.VISIBLE
                        return
                    } else {
                        fetchData(1, 0)
                    }
                    binder.viewDates.visibility = View.GONE
                }
                isFirstDateType = true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binder.spinOrderStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // After the first callback, any status change reloads page 1 with the full-screen
                // loader.
                if (isFirstOrderType) {
                    fetchData(1, 0)
                }
                isFirstOrderType = true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // setData runs before fetchData so that the response listener finds an adapter to notify.
        setData()
        fetchData(1, 0)
    }

    private fun setFromDate() {
        if (activity == null) {
            return
        }
        // Reseeds the shared calendar from the current from-date text, or today when it is empty,
        // so the picker opens on the date shown; a parse failure is only printed and leaves the
        // calendar as it was.
        try {
            if (binder.btnFromDate.text.toString().isEmpty()) {
                calendar.time = Date()
            } else {
                val date: Date? = displayDateFormat.parse(binder.btnFromDate.text.toString())
                if (date != null) {
                    calendar.time = date
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val date =
            DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                val format = displayDateFormat.format(calendar.time)
                binder.btnFromDate.text = format
                // The reload only happens once both ends of the range are set; with only a
                // from-date picked, nothing is requested yet.
                if (binder.btnFromDate.text.toString().isNotEmpty()) {
                    if (binder.btnToDate.text.toString().isNotEmpty()) {
                        fetchData(1, 0)
                    }
                }
            }
        val mYear = calendar[Calendar.YEAR]
        val mMonth = calendar[Calendar.MONTH]
        val mDay = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            requireActivity(), date, mYear, mMonth, mDay
        )
        // The from-date is capped at today, or at the to-date when one is set, which keeps from on
        // or before to.
        datePickerDialog.datePicker.maxDate = Date().time

        if (binder.btnToDate.text.toString().isNotEmpty()) {
            try {
                // A local Calendar is used so that the shared one, whose fields were already read
                // for the picker's start date, is left untouched.
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = displayDateFormat.parse(binder.btnToDate.text.toString())
                datePickerDialog.datePicker.maxDate = calendar.time.time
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
            if (binder.btnToDate.text.toString().isEmpty()) {
                calendar.time = Date()
            } else {
                calendar.time = displayDateFormat.parse(binder.btnToDate.text.toString())
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val date =
            DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                val format = displayDateFormat.format(calendar.time)
                binder.btnToDate.text = format
                if (binder.btnToDate.text.toString().isNotEmpty()) {
                    if (binder.btnFromDate.text.toString().isNotEmpty()) {
                        fetchData(1, 0)
                    }
                }
            }
        val mYear = calendar[Calendar.YEAR]
        val mMonth = calendar[Calendar.MONTH]
        val mDay = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog =
            DatePickerDialog(
                requireActivity(), date, mYear, mMonth, mDay
            )
        // The to-date is capped at today and, once a from-date is set, cannot go earlier than it.
        datePickerDialog.datePicker.maxDate = Date().time

        if (binder.btnFromDate.text.toString().isNotEmpty()) {
            try {
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = displayDateFormat.parse(binder.btnFromDate.text.toString())
                datePickerDialog.datePicker.minDate = calendar.time.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        datePickerDialog.show()
    }

    //Fetch data
    //isRefresh: 0 = full screen loader, 1 = pull to refresh, 2 = next page (footer loader)
    fun fetchData(page: Int, isRefresh: Int) {
        // Hides the empty message at once; checkEmpty decides on it again when the response
        // arrives.
        binder.tvEmpty.visibility = View.GONE
        isLoading = true
        if (isRefresh == 0) {
            setScreenLoader(1)
        } else if (isRefresh == 2) {
            binder.footerProgressBar.visibility = View.VISIBLE
        }
        // Without a logged-in user holding an access token, no request is sent and the activity
        // task is finished.
        val user = AppController.instance!!.user
        if (user == null || user.accessToken == null) {
            if (activity != null) {
                activity!!.finishAffinity()
            }
            return
        }

        val listener = Response.Listener { response: String? ->
            if (isRefresh == 0) {
                setScreenLoader(0)
            } else if (isRefresh == 2) {
                binder.footerProgressBar.visibility = View.GONE
            }
            binder.pullToRefresh.isRefreshing = false
            // When the fragment is no longer attached, a late response stops here and touches
            // neither the list nor the views.
            if (activity == null) {
                return@Listener
            }
            try {
                val jsonObject = JSONObject(response)
                Log.d(TAG, jsonObject.toString())

                isLoading = false
                // Modes 0 and 1 replace the list with a new page 1; mode 2 appends after the
                // existing rows.
                if (isRefresh == 0 || isRefresh == 1) {
                    listItems.clear()
                    currentPage = 1
                }
                val err_code = jsonObject.getString("err_code")
                // Any other err_code adds no rows. For modes 0 and 1 the list has already been
                // emptied, so checkEmpty then shows the server's message.
                if (err_code.equals("valid", ignoreCase = true)) {
                    val dataObj = jsonObject.getJSONObject("data")
                    val arrJson = dataObj.getJSONArray("results")
                    // Overwritten on every valid response, so a refresh can change how many pages
                    // scrolling may reach.
                    totalPages = dataObj.getInt("total_pages")

                    for (index in 0 until arrJson.length()) {
                        val orderJson = arrJson.getJSONObject(index)
                        val order = Order()
                        // Each field is read with getString, so a missing key throws
                        // JSONException, which is caught below; rows parsed before it stay in
                        // listItems, but notifyDataSetChanged is skipped.
                        order.refID = orderJson.getString("ref_id")
                        order.cartItems = orderJson.getString("cart_items")
                        order.grandTotal = orderJson.getString("grand_total")
                        order.service_date = orderJson.getString("service_date")
                        order.cartItemsTxt = orderJson.getString("cart_items_txt")
                        order.order_type = orderJson.getString("order_type")
                        order.created_at = orderJson.getString("created_at")
                        listItems.add(order)
                    }
                }
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                // Read for every response, but checkEmpty shows it only when the list is empty.
                val message = jsonObject.getString("message")
                checkEmpty(message)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Ends the loading as the listener does; a failed next page is asked for again on the next scroll.
        val errorListener = Response.ErrorListener { error: VolleyError ->
            if (isRefresh == 0) {
                setScreenLoader(0)
            } else if (isRefresh == 2) {
                binder.footerProgressBar.visibility = View.GONE
                currentPage = page - 1
            }
            binder.pullToRefresh.isRefreshing = false
            isLoading = false
            if (activity != null) {
                Toast.makeText(requireActivity(), error.message, Toast.LENGTH_LONG)
                    .show()
            }
        }
        // Volley calls getParams when it builds the request body, so the spinner and date-button
        // values are read at that point.
        val postRequest: StringRequest =
            object : StringRequest(Method.POST, "https://www.shop-portal.example/api/vendor/all_orders", listener, errorListener) {
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!
                    params["page"] = page.toString()
                    // The selected position indexes listServiceStatus directly, so that list must
                    // stay in the same order as statusAdapter's items. With "Pending" left out for "Pre
                    // Request", position 0 maps to "Waiting For Delivery Person".
                    val type = listServiceStatus[binder.spinOrderStatus.selectedItemPosition]
                    params["type"] = type
                    params["request_from"] = "mobile"
                    // Only the Custom position adds date keys; for Today neither key is sent.
                    when (binder.spinType.selectedItemPosition) {
                        1 -> {
                            // Each button's dd-MMM-yyyy text is parsed and re-emitted as
                            // yyyy-MM-dd, and an empty button is sent as an empty string. A bad
                            // to-date is caught by the inner try and keeps the converted
                            // from-date, while a bad from-date reaches the outer catch and skips
                            // the to-date too.
                            val outputDF = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            var fromDate =""
                            var toDate =""
                            try {
                                if (binder.btnFromDate.text.toString().isNotEmpty()) {
                                    val date = displayDateFormat.parse(binder.btnFromDate.text.toString())
                                    fromDate = outputDF.format(date)
                                }
                                try {
                                    if (binder.btnToDate.text.isNotEmpty()) {
                                        val date = displayDateFormat.parse(binder.btnToDate.text.toString())
                                        toDate = outputDF.format(date)
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                            params["from_date"] = fromDate
                            params["to_date"] = toDate
                        }
                    }
                    // The map is logged without access_token, so the token does not appear in the
                    // log.
                    Log.d(TAG, (params - "access_token").toString())
                    return params
                }
            }
        // Caching is off, and the retry policy gives a 20000 ms timeout with zero retries, so each
        // call goes to the network once and a timeout goes straight to errorListener.
        postRequest.setShouldCache(false)
        postRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(postRequest)
    }

    private fun checkEmpty(message: String?) {
        if (activity == null) {
            return
        }
        // An empty list after a response hides the recycler and shows the server's message in its
        // place.
        if (listItems.isEmpty()) {
            binder.recyclerView.visibility = View.GONE
            binder.tvEmpty.visibility = View.VISIBLE
            binder.tvEmpty.text = message
        } else {
            binder.recyclerView.visibility = View.VISIBLE
            binder.tvEmpty.visibility = View.GONE
        }
    }

    private fun setData() {
        if (activity == null) {
            return
        }

        // One span in vertical orientation lays the rows out as a single-column list.
        val gridLayoutManager = GridLayoutManager(requireActivity(), 1, GridLayoutManager.VERTICAL, false)
        binder.recyclerView.layoutManager = gridLayoutManager
        // The new adapter wraps the same listItems instance, so fetchData's changes show up after
        // notifyDataSetChanged.
        adapter = AllOrdersAdapter(listItems, requireActivity())
        binder.recyclerView.adapter = adapter

        binder.recyclerView.addOnScrollListener(object : PaginationScrollListener(gridLayoutManager) {
            override val isLoading: Boolean
                get() = this@AllOrdersFragment.isLoading
            // Always false, so the end of paging is decided only by the currentPage < totalPages
            // check in loadMoreItems.
            override val isLastPage: Boolean
                get() = false

            override fun loadMoreItems() {
                Log.d(TAG, "LOAD_MORE")
                this@AllOrdersFragment.isLoading = true
                // Example: with currentPage 1 and totalPages 3, reaching the end raises
                // currentPage to 2 and requests page 2 in mode 2, which appends its rows.
                if (currentPage < totalPages) {
                    currentPage++
                    fetchData(currentPage, 2)
                }
            }
        })
    }

    //Show/hide progressBar & user interaction
    private fun setScreenLoader(status: Int) {
        // When attached, the host is cast to PlainActivity, which throws ClassCastException for
        // any other activity type, and is given the same status through userInteraction.
        if (activity == null) {
            return
        }
        (requireActivity() as PlainActivity).userInteraction(status)
        // Status 1 shows the progress bar and dims the list to 0.2 alpha; any other value hides
        // the bar and restores full opacity.
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate().alpha(1.0f)
            binder.recyclerView.animate().alpha(0.2f)
        } else {
            binder.progressBar.animate().alpha(0.0f)
            binder.progressBar.visibility = View.GONE
            binder.recyclerView.animate().alpha(1.0f)
        }
    }
}
