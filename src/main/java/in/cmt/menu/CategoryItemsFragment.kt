/*
 * Shows the menu items of one category, loaded from a backend each time the fragment resumes.
 * onCreateView inflates the layout, titles the activity with the category held in AppController
 * and wires the floating add button. onResume calls fetchData, which posts a Volley request; its
 * response listener rebuilds listItems from the JSON and calls setData, which either shows the
 * server message or binds a new MenuItemAdapter. setScreenLoader dims the list and shows the
 * progress bar around the request, and casts the host activity to MenuItemActivity, so the
 * fragment must be hosted there.
 */
package `in`.cmt.menu

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton

import `in`.cmt.R
import `in`.cmt.adapters.MenuItemAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.Menu

import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CategoryItemsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var recyclerView: RecyclerView? = null

    private var tvEmpty: TextView? = null
    private var emptyView: RelativeLayout? = null
    private var progressBar: ProgressBar? = null
    private var tvAddProducts: FloatingActionButton? = null
    /**
     * Cleared and refilled by each parsed response, and passed directly to the adapter that
     * setData creates.
     */
    val listItems: ArrayList<Menu> = ArrayList<Menu>()
    private val TAG = "Category_Items_Fragment"
    private var rootView: View? = null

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
    ): View? { // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_category_items, container, false)
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        progressBar = rootView!!.findViewById(R.id.progressBar)
        tvEmpty = rootView!!.findViewById(R.id.tvEmpty)
        tvAddProducts = rootView!!.findViewById(R.id.tvAddProducts)
        // The title follows the category currently selected in AppController; with no selection
        // the activity keeps its existing title.
        if (AppController.instance?.menu != null)
            requireActivity().title = AppController.instance!!.menu!!.name

        // Only UI version 1 shows the add button and toggles it on scroll; any other version, or a
        // missing config, keeps it hidden.
        if (AppController.instance?.appConfig?.vendor_home_ui_version == 1) {
            tvAddProducts?.visibility = View.VISIBLE
            recyclerView?.setOnScrollChangeListener { _, _, _, _, oldScrollY ->
                container?.run {
                    TransitionManager.beginDelayedTransition(this)
                }

                // The button stays visible while the previous vertical scroll value is zero or
                // more and hides when it is negative; with a null container the change happens
                // without the transition.
                if (oldScrollY >= 0)
                    tvAddProducts?.visibility = View.VISIBLE
                else tvAddProducts?.visibility = View.GONE
            }
        } else {
            tvAddProducts?.visibility = View.GONE
        }
        tvAddProducts?.setOnClickListener {
            // The selected item is cleared so that MenuItemActivity, opened with type "add_item",
            // starts from no existing item.
            AppController.instance?.menuItem = null
            val intent = Intent(requireActivity(), MenuItemActivity::class.java)
            intent.putExtra("type", "add_item")
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        return rootView
    }

    override fun onResume() {
        // Fetching on every resume refreshes the list after returning from the add screen.
        fetchData()
        super.onResume()
    }

    private fun fetchData() {
        setScreenLoader(1)
        val responseListener = Response.Listener<String?> { response ->
            setScreenLoader(0)
            try {
                Log.d(TAG, "food_items: $response")
                val jsonObject = JSONObject(response)
                // The list is emptied before err_code is checked, so any response other than
                // "valid" leaves it empty and setData shows the server message.
                listItems.clear()
                if (jsonObject.getString("err_code").equals("valid", ignoreCase = true)) {
                    val array = jsonObject.getJSONArray("data")
                    // A missing or mistyped field throws JSONException and ends the loop; the
                    // catch then skips setData, so items parsed so far remain in listItems without
                    // being shown.
                    for (j in 0 until array.length()) {
                        val json = array.getJSONObject(j)
                        val menu = Menu()
                        menu.id = json.getString("id")
                        menu.name = json.getString("item_name")
                        menu.categoryName = json.getString("category_name")
                        menu.restaurantCategoriesId =
                            json.getString("restaurant_categories_id")
                        menu.actualPrice = json.getString("actual_price")
                        menu.offerPercentage = json.getString("offer_percentage")
                        menu.description = json.getString("description")
                        menu.image = json.getString("image")
                        menu.foodType = json.getString("food_type")
                        menu.isRecommended = json.getInt("is_recommened")
                        menu.fromTime = json.getString("available_from_time")
                        menu.toTime = json.getString("available_to_time")
                        menu.available = json.getBoolean("available")
                        menu.admin_commission_percentage =
                            json.getString("admin_commission_percentage")
                        menu.weight = json.getString("weight")
                        menu.tax_percentage = json.getString("tax_percentage")

                        listItems.add(menu)
                    }
                }
                // The message is passed on success too, but setData only displays it when the list
                // is empty.
                setData(jsonObject.getString("message"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val errorListener = Response.ErrorListener { error ->
            setScreenLoader(0)
            // The toast is only shown while the fragment is attached, because the reply can arrive
            // after it has left its activity.
            if (activity != null) {
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            }
        }
        val request = object : StringRequest(
            Method.POST,
            "https://www.vendor-backend.example/api/vendor/food_items/by_category_id",
            responseListener,
            errorListener
        ) {
            // The form body needs a logged-in user with a token, or the non-null assertions throw;
            // category_id is sent only when a category is selected.
            override fun getParams(): MutableMap<String, String> {
                val map: MutableMap<String, String> = HashMap()
                map["access_token"] = AppController.instance!!.user!!.accessToken!!
                map["request_from"] = "mobile"
                if (AppController.instance!!.menu != null) map["category_id"] =
                    AppController.instance!!.menu!!.id!!
                // The access token is left out of the log
                Log.d(TAG, (map - "access_token").toString())
                return map
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                // The Authorization header is added only when a JWT key is set; otherwise the
                // request carries no headers.
                IConstants.JwtKeys.token_key?.run {
                    headers["Authorization"] = "Bearer $this"
                }
                return headers
            }
        }
        // Responses are never cached, and the policy allows 20 seconds with zero retries, so a
        // slow POST fails once rather than being resent.
        request.setShouldCache(false)
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(request)

    }

    fun setData(message: String) {
        if (listItems.isEmpty()) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            tvEmpty?.text = message
        } else {
            // This check guards only the non-empty branch, because the adapter and layout manager
            // need a live activity.
            if (activity == null || requireActivity().isFinishing) return
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            // A grid with a span of 1 lays the items out as a single vertical column.
            val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(requireActivity(), 1, RecyclerView.VERTICAL, false)
            recyclerView?.layoutManager = layoutManager

            // A new adapter is built on every fetch instead of updating the old one.
            val adapter = MenuItemAdapter(
                listItems,
                requireActivity()
            )
            recyclerView?.adapter = adapter
        }
    }

    /**
     * Status 1 starts loading and any other value ends it; the same value goes to the host's
     * userInteraction, and the method returns early when the fragment is detached.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return
        // The progress bar is looked up from rootView again here instead of using the field, so
        // rootView must already be inflated.
        val progressBar: ProgressBar = rootView!!.findViewById(R.id.progressBar)
        (requireActivity() as MenuItemActivity).userInteraction(status)

        if (status == 1) {
            progressBar.visibility = View.VISIBLE
            progressBar.animate().alpha(1f)
            recyclerView!!.animate().alpha(0.2f)
        } else {
            progressBar.animate().alpha(0f)
            progressBar.visibility = View.GONE
            recyclerView!!.animate().alpha(1f)
        }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CategoryItemsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CategoryItemsFragment().apply {
                // These arguments are read back into param1 and param2 in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
