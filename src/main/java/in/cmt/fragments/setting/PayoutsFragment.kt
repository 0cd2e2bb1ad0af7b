/*
 * Shows the vendor's payouts as a paged list, loaded by Volley POST requests whose replies Gson
 * parses into an APIResponse that wraps a Paging of PayoutModel. onViewCreated wires the refresh
 * gesture, the two date buttons and the two spinners, then calls setData to bind the adapter and
 * scroll listener to listItems, then fetchData for page 1. The isRefresh mode passed to fetchData
 * picks which loader shows and whether the reply replaces or extends listItems. getParams reads
 * the spinners and date buttons only when Volley builds the request. isLoading, currentPage and
 * totalPages are shared by fetchData, its callbacks and the scroll listener, and they gate further
 * page loads.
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
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.PayoutAdapter
import `in`.cmt.adapters.SpinAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentPayoutsBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.PaginationScrollListener
import `in`.cmt.models.APIResponse
import `in`.cmt.models.PayoutModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * The payouts list, paged, filtered by status and by Today or a custom date range; the same
 * screen as AllOrdersFragment over vendor/payouts.
 */
class PayoutsFragment : Fragment() {
    val TAG: String = "PAYOUTS_FRAGMENT"
    lateinit var binder: FragmentPayoutsBinding
    /**
     * Set true when a fetch starts or a next page is asked for, and reset in both reply callbacks.
     * The scroll listener reads it so page requests don't overlap.
     */
    var isLoading = false
    var adapter: PayoutAdapter? = null

    /**
     * Text on the date buttons is written in this format, and pickDate and requestDate parse it
     * back with the same format. Button text must therefore only ever come from this formatter.
     */
    var displayDateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
    /**
     * Shared by every pickDate call: the dialog's start date and the chosen date are both written
     * into it.
     */
    private val calendar = Calendar.getInstance()

    /**
     * currentPage is the last page asked for and totalPages comes from the last valid reply.
     * loadMoreItems stops asking once currentPage reaches totalPages.
     */
    var totalPages = 1
    var currentPage = 1

    /**
     * Stays false until each spinner's first onItemSelected call, which the listeners treat as the
     * initial selection and do not fetch for.
     */
    private var isFirstDateType = false
    private var isFirstStatus = false
    /**
     * Besides being the spinner labels, the entry at the selected position is sent as the status
     * parameter, so this text is what the server receives.
     */
    val listStatus: ArrayList<String> = arrayListOf("Pending", "Completed")
    /**
     * The fragment owns this list and hands it to PayoutAdapter by reference. fetchData changes it
     * in place and then notifies the adapter.
     */
    val listItems: ArrayList<PayoutModel> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binder = FragmentPayoutsBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = "Payouts"
        // Pull-to-refresh resets paging, binds a new adapter through setData, then asks for page 1
        // in mode 1. Mode 1 keeps the full-screen loader hidden, and the list is cleared when the
        // reply arrives.
        binder.pullToRefresh.setOnRefreshListener {
            currentPage = 1
            totalPages = 1
            setData()
            fetchData(1, 1)
        }

        binder.btnFromDate.setOnClickListener {
            pickDate(true)
        }
        binder.btnToDate.setOnClickListener {
            pickDate(false)
        }

        // Position 0 is "Today", 1 is "Custom"; getParams relies on these positions.
        binder.spinType.adapter = SpinAdapter(requireActivity(), R.layout.item_spinner, arrayListOf("Today", "Custom"))
        binder.spinOrderStatus.adapter = SpinAdapter(requireActivity(), R.layout.item_spinner, listStatus)

        // The first callback of each spinner is its initial selection and is skipped; the fetch
        // at the end of onViewCreated loads the first page.
        binder.spinType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                if (isFirstDateType) {
                    // "Custom" only shows the date buttons; the fetch follows once both dates are set.
                    if (position == 1) {
                        binder.viewDates.visibility = View.VISIBLE
                        return
                    } else {
                        // Choosing Today refetches page 1 with the full-screen loader, and the
                        // date buttons are hidden below. Their text stays, but getParams does not
                        // send it while Today is selected.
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
                // Any later status change refetches page 1 and keeps the current Today or Custom
                // choice.
                if (isFirstStatus) {
                    fetchData(1, 0)
                }
                isFirstStatus = true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // setData runs first so the adapter is already bound to listItems when the first reply
        // notifies it.
        setData()
        fetchData(1, 0)
    }

    /**
     * Opens a picker for the from (isFrom) or to date, starting at the button's date or today.
     * Dates are capped at today and kept in order; both set fetches page 1.
     */
    private fun pickDate(isFrom: Boolean) {
        if (activity == null) {
            return
        }
        val button = if (isFrom) binder.btnFromDate else binder.btnToDate
        val other = if (isFrom) binder.btnToDate else binder.btnFromDate
        try {
            // The dialog opens at the date already on this button, or at today when the button is
            // empty. A parse failure leaves calendar holding the previous call's date.
            calendar.time = if (button.text.isEmpty()) Date() else displayDateFormat.parse(button.text.toString())!!
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val date =
            DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                button.text = displayDateFormat.format(calendar.time)
                if (other.text.isNotEmpty()) {
                    fetchData(1, 0)
                }
            }
        val datePickerDialog = DatePickerDialog(
            requireActivity(), date, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        )
        // Example: when the from date is set and the to date is being picked, minDate becomes that
        // from date. When the from date is picked, its cap moves from today to the to date, so the
        // range can't be reversed.
        datePickerDialog.datePicker.maxDate = Date().time
        if (other.text.isNotEmpty()) {
            try {
                val otherTime = displayDateFormat.parse(other.text.toString())!!.time
                if (isFrom) {
                    datePickerDialog.datePicker.maxDate = otherTime
                } else {
                    datePickerDialog.datePicker.minDate = otherTime
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        datePickerDialog.show()
    }

    //Fetch data
    //isRefresh: 0 = full screen loader, 1 = pull to refresh, 2 = next page (footer loader)
    fun fetchData(page: Int, isRefresh: Int) {
        binder.tvEmpty.visibility = View.GONE
        // isLoading is raised before the user check, so the scroll listener sees a load in
        // progress from this point on.
        isLoading = true
        if (isRefresh == 0) {
            setScreenLoader(1)
        } else if (isRefresh == 2) {
            binder.footerProgressBar.visibility = View.VISIBLE
        }
        // With no user or no access token, no request is sent and finishAffinity closes this
        // activity along with the ones beneath it in its task.
        val user = AppController.instance!!.user
        if (user == null || user.accessToken == null) {
            if (activity != null) {
                requireActivity().finishAffinity()
            }
            return
        }

        val listener = Response.Listener { response: String? ->
            hideLoader(isRefresh)
            if (activity == null) {
                return@Listener
            }
            try {
                Log.d(TAG, response.toString())
                // The TypeToken keeps the nested generic type, which Gson needs in order to build
                // PayoutModel items rather than generic maps.
                val type = object : TypeToken<APIResponse<APIResponse.Paging<ArrayList<PayoutModel>>>>() {}.type
                val payoutResp: APIResponse<APIResponse.Paging<ArrayList<PayoutModel>>> = Gson().fromJson(response, type)

                isLoading = false
                // Pages 1 (modes 0 and 1) replace the list; mode 2 appends the next page.
                if (isRefresh == 0 || isRefresh == 1) {
                    listItems.clear()
                    currentPage = 1
                }
                // Only an err_code of "valid" in any case, with data present, updates totalPages
                // and adds items. Otherwise the list keeps what the mode left it, which for modes
                // 0 and 1 is empty, so the server's message shows as the empty text.
                if (payoutResp.err_code.equals("valid", ignoreCase = true) && payoutResp.data != null) {
                    totalPages = payoutResp.data.total_pages
                    if (payoutResp.data.results != null) {
                        listItems.addAll(payoutResp.data.results)
                    }
                }
                adapter?.notifyDataSetChanged()
                checkEmpty(payoutResp.message)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        // A failed next page is asked for again on the next scroll, as in the order history.
        val errorListener = Response.ErrorListener { error: VolleyError ->
            hideLoader(isRefresh)
            isLoading = false
            // Example: if page 3 fails, currentPage goes back to 2, and the next scroll to the end
            // asks for page 3 again.
            if (isRefresh == 2) currentPage = page - 1
            if (activity != null) {
                Toast.makeText(requireActivity(), error.message, Toast.LENGTH_LONG)
                    .show()
            }
        }
        val postRequest: StringRequest =
            object : StringRequest(Method.POST, "https://www.shop-portal.example/api/vendor/payouts", listener, errorListener) {
                // Read when the request is sent, so the spinners and dates of that moment are used.
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!
                    params["page"] = page.toString()
                    // The label at the spinner's position is sent, for example Completed for
                    // position 1.
                    params["status"] = listStatus[binder.spinOrderStatus.selectedItemPosition]
                    params["request_from"] = "mobile"
                    // "Custom" sends the range as yyyy-MM-dd ("" for an unset date); "Today" sends
                    // no dates.
                    if (binder.spinType.selectedItemPosition == 1) {
                        params["from_date"] = requestDate(binder.btnFromDate.text.toString())
                        params["to_date"] = requestDate(binder.btnToDate.text.toString())
                    }
                    // Logs every parameter except the access token.
                    Log.d(TAG, (params - "access_token").toString())
                    return params
                }

                override fun getHeaders(): MutableMap<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    // The bearer Authorization header is added only when the token key is
                    // non-null; the body carries access_token either way.
                    val token = IConstants.JwtKeys.token_key
                    if (token != null) {
                        headers["Authorization"] = "Bearer $token"
                    }
                    return headers
                }
            }
        // No cache, a 20-second timeout and zero retries, so Volley never resends this POST. A
        // timeout reaches errorListener.
        postRequest.setShouldCache(false)
        postRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(postRequest)
    }

    /**
     * Undoes the loader that fetchData showed for the same mode, and always stops the
     * pull-to-refresh spinner.
     */
    private fun hideLoader(isRefresh: Int) {
        if (isRefresh == 0) {
            setScreenLoader(0)
        } else if (isRefresh == 2) {
            binder.footerProgressBar.visibility = View.GONE
        }
        binder.pullToRefresh.isRefreshing = false
    }

    /**
     * Turns a button's display date into yyyy-MM-dd for the request. Empty or unparsable text
     * becomes an empty string.
     */
    private fun requestDate(shown: String): String {
        if (shown.isEmpty()) {
            return ""
        }
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(displayDateFormat.parse(shown)!!)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * message is the server's message and is shown only when the list is empty. A null message
     * leaves the empty text blank.
     */
    private fun checkEmpty(message: String?) {
        if (activity == null) {
            return
        }
        if (listItems.isEmpty()) {
            binder.recyclerView.visibility = View.GONE
            binder.tvEmpty.visibility = View.VISIBLE
            binder.tvEmpty.text = message
        } else {
            binder.recyclerView.visibility = View.VISIBLE
            binder.tvEmpty.visibility = View.GONE
        }
    }

    /**
     * Binds a new PayoutAdapter over listItems in a one-column vertical grid, and attaches a
     * scroll listener that asks for the next page in mode 2.
     */
    private fun setData() {
        if (activity == null) {
            return
        }

        val gridLayoutManager = GridLayoutManager(requireActivity(), 1, GridLayoutManager.VERTICAL, false)
        binder.recyclerView.layoutManager = gridLayoutManager
        adapter = PayoutAdapter(listItems, requireActivity())
        binder.recyclerView.adapter = adapter

        binder.recyclerView.addOnScrollListener(object : PaginationScrollListener(gridLayoutManager) {
            override val isLoading: Boolean
                get() = this@PayoutsFragment.isLoading
            // Paging ends through the currentPage < totalPages check in loadMoreItems.
            override val isLastPage: Boolean
                get() = false

            override fun loadMoreItems() {
                this@PayoutsFragment.isLoading = true
                // Example: with totalPages 3 and currentPage 1, two scrolls to the end ask for
                // pages 2 and 3, and a third asks for nothing.
                if (currentPage < totalPages) {
                    currentPage++
                    fetchData(currentPage, 2)
                }
            }
        })
    }

    //Show/hide progressBar & user interaction
    private fun setScreenLoader(status: Int) {
        // Status 1 shows the centre progress bar, dims the list and passes 1 to
        // PlainActivity.userInteraction; status 0 reverses this. The host activity must be a
        // PlainActivity, or the cast throws.
        if (activity == null) {
            return
        }
        (requireActivity() as PlainActivity).userInteraction(status)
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
