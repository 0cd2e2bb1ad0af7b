/*
 * Shows a paged list of pre-request orders in a one-column RecyclerView, loading each page from a
 * backend with a Volley POST. onViewCreated resets the list and page counter, sets up the adapter
 * and a scroll listener, then requests page 1. The scroll listener asks for the next page while
 * currentPage is below totalPages, and it reads isLoading and isLastPage from the fragment's
 * fields. Each response appends its results to the shared list and refreshes the adapter. A failed
 * request moves currentPage back so that the same page is requested again.
 */
package `in`.cmt.fragments.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.adapters.PreQuestOrderAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentPreQuestOrdersBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.PaginationScrollListener
import `in`.cmt.models.APIResponse
import `in`.cmt.models.PreQuestItemModel

class PreQuestOrdersFragment : Fragment() {
    private lateinit var binder: FragmentPreQuestOrdersBinding
    val TAG = "PreQuest"
    private var recyclerView: RecyclerView? = null
    private var tvError: TextView? = null
    var adapter: PreQuestOrderAdapter? = null
    var isLoading = false
    var isLastPage = false
    /**
     * Starts at 1 and is replaced by the server's total_pages on each valid response, so until
     * page 1 arrives no further page is requested.
     */
    var totalPages = 1
    var currentPage = 1
    /**
     * This same list object is passed to the adapter in setData, and responses append to it before
     * calling notifyDataSetChanged.
     */
    private var list: ArrayList<PreQuestItemModel> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (activity != null) {
            requireActivity().setTitle("Pre Request Orders")
        }
        binder = FragmentPreQuestOrdersBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        tvError = view.findViewById(R.id.tvError)
        // A recreated view lists again from the first page.
        list.clear()
        currentPage = 1
        setData()
        this.getOrders(1)
    }

    private fun setData() {
        adapter = PreQuestOrderAdapter(requireActivity(), list)
        val gridLayoutManager = GridLayoutManager(requireActivity(), 1, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.adapter = adapter
        // The overrides use this@PreQuestOrdersFragment because the listener declares properties
        // with the same names, and a bare name would refer to the listener's own property.
        recyclerView?.addOnScrollListener(object :
            PaginationScrollListener(gridLayoutManager) {
            override fun loadMoreItems() {
                // The flag is set before the page check, so it is also set when no further page
                // exists.
                this@PreQuestOrdersFragment.isLoading = true
                // Request the next page only while more pages remain
                if (currentPage < totalPages) {
                    currentPage += 1
                    getOrders(currentPage)
                }
            }

            override val isLastPage: Boolean get() {
                return this@PreQuestOrdersFragment.isLastPage
            }

            override val isLoading: Boolean get() {
                return this@PreQuestOrdersFragment.isLoading
            }

        })
    }

    fun getOrders(page: Int) {
        val request: StringRequest = object : StringRequest(
            Method.POST,
            "https://www.backend.example/api/vendor/pre_requests",
            { response ->
                Log.d(TAG, "getOrders: $response")
                isLoading = false
                try {
                    binder.progressBar.visibility = View.GONE
                    // The anonymous TypeToken subclass keeps the full nested generic type at
                    // runtime, so Gson can build PreQuestItemModel objects inside the paging list.
                    val type = object : TypeToken<APIResponse<APIResponse.Paging<ArrayList<PreQuestItemModel?>?>?>?>() {}.type
                    val orderResp: APIResponse<APIResponse.Paging<ArrayList<PreQuestItemModel>>> = Gson().fromJson(response, type)
                    if (orderResp.err_code == "valid") {
                        // For example, with total_pages 3, later scrolls fetch pages 2 and 3 and
                        // then stop requesting.
                        totalPages = if (orderResp.data != null) orderResp.data.total_pages else 1
                        if (orderResp != null && orderResp.data != null && orderResp.data.results != null) {
                            list.addAll(orderResp.data.results)
                            // An empty first page means there are no orders, so the error view is
                            // shown.
                            if (orderResp.data.results.isEmpty()) {
                                binder.errorView.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        binder.errorView.visibility = View.VISIBLE
                    }
                    adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    binder.progressBar.visibility = View.GONE
                    e.printStackTrace()
                }
            }, {
                binder.progressBar.visibility = View.GONE
                // A failed page is asked for again on the next scroll.
                isLoading = false
                // For example, if page 3 fails, currentPage becomes 2, and the next loadMoreItems
                // increments it back to 3.
                currentPage = page - 1
            }) {
            override fun getParams(): Map<String, String>? {
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] =
                    AppController.instance!!.user!!.accessToken!!.toString()
                params["limit"] = "10"
                params["bid_status"] = "Bidding Ongoing"
                // The server reads the page number from start and returns pages of up to 10 items.
                params["start"] = page.toString()
                Log.d(TAG, "getParams: $params")
                return params
            }

            override fun getHeaders(): Map<String, String>? {
                val headers: MutableMap<String, String> = HashMap()
                val tokenKey = IConstants.JwtKeys.token_key
                if (tokenKey != null) {
                    headers["Authorization"] = "Bearer $tokenKey"
                }

                return headers
            }
        }
        request.setShouldCache(false)
        // Sets a 20-second timeout with zero retries, so each call makes exactly one attempt.
        request.retryPolicy = DefaultRetryPolicy(20000, 0, 1.0f)
        AppController.instance!!.addToRequestQueue(request)

    }

}
