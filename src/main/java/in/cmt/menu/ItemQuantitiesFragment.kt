/*
 * Lists the quantity options of the current menu item and lets the user add or delete them. Each
 * time the fragment resumes, fetchData posts to the options endpoint through Volley, parses the
 * JSON with Gson into ItemQuantityModel objects and hands them to ItemQuantityAdapter. The
 * adapter's callback sends a delete back into deleteItem, which posts the id and, on success,
 * removes the row by position. setScreenLoader brackets each request: it is called with 1 before
 * queuing and with 0 in both the success and error listeners. The user and menu item are read from
 * the AppController singleton.
 */
package `in`.cmt.menu

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.adapters.ItemQuantityAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentItemQuantitiesBinding
import `in`.cmt.helpers.ICallBack
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.ItemQuantityModel
import java.util.Objects

class ItemQuantitiesFragment : Fragment() {
    val TAG = "ItemQuantitiesFragment"
    /**
     * Set in onCreateView and read by every later callback, including network responses, so those
     * responses must not run before the view exists.
     */
    private lateinit var binder: FragmentItemQuantitiesBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binder = FragmentItemQuantitiesBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is only changed when a menu is set, and falls back to "Item Quantity" when the
        // current menu item or its name is null.
        AppController.instance?.menu?.let {
            requireActivity().title =
                AppController.instance?.menuItem?.name ?: "Item Quantity"
        }
        binder.tvAddQuantity.setOnClickListener {
            // No result is returned from the add screen; the list refreshes because onResume calls
            // fetchData again when the user comes back.
            startActivity(Intent(requireActivity(), MenuItemActivity::class.java).apply {
                putExtra("type", "add_item_quantity")
            })
            requireActivity().overridePendingTransition(
                R.anim.enter, R.anim.exit
            )
        }

        binder.run {
            // Show or hide the add button depending on the previous scroll position
            itemQuantityList.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                TransitionManager.beginDelayedTransition(root as ViewGroup)
                // TransitionManager, started on the line above, animates the change between
                // VISIBLE and GONE instead of letting the button jump.
                if (oldScrollY >= 0) {
                    tvAddQuantity.visibility = View.VISIBLE
                }else
                tvAddQuantity.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onViewCreated reloads the list on every return to the
        // fragment, so rows added or removed elsewhere appear.
        fetchData()
    }

    private fun fetchData() {
        // The loader is turned on before the request is queued, and each listener below turns it
        // off again.
        setScreenLoader(1)
        val url = "https://www.foodvendor.example/api/vendor/food_item_options"
        val stringRequest = (object : StringRequest(
            Method.POST, url,
            Response.Listener { response ->
                Log.d(TAG, "fetchData: $response")
                setScreenLoader(0)
                // The response can arrive after the fragment has detached, when requireActivity
                // would throw, so the whole update is skipped then.
                if (activity != null)
                    try {
                        val type = object : TypeToken<APIResponse<List<ItemQuantityModel>>>() {}.type
                        val apiResponse: APIResponse<List<ItemQuantityModel>> = Gson().fromJson(response, type)
                        if (apiResponse.err_code == "valid") {
                            // Gson builds the list from the JSON, so entries of another type are
                            // dropped here and the adapter only ever receives ItemQuantityModel; a
                            // null data field throws here and is caught below.
                            val filteredList: MutableList<ItemQuantityModel> = (apiResponse.data as MutableList<*>).filterIsInstance<ItemQuantityModel>().toMutableList()
                            // An empty but valid list shows the empty view with a prompt to add a
                            // quantity, instead of a blank list.
                            if(filteredList.isEmpty()){
                                binder.emptyView.visibility = View.VISIBLE
                                binder.itemQuantityList.visibility = View.GONE
                                binder.tvEmptyMsg.text = "Add Item quantity"
                            }else {
                                binder.emptyView.visibility = View.GONE
                                binder.itemQuantityList.visibility = View.VISIBLE
                            }
                            // A new adapter is built on every fetch, so rows always match the
                            // latest server list.
                            binder.itemQuantityList.adapter =
                                ItemQuantityAdapter(
                                    requireActivity(), filteredList,
                                    object : ICallBack {
                                        override fun delegates(arg1: Any?, arg2: Any?) {
                                            // The adapter is expected to pass the option id as a
                                            // String and its row position as an Int; calls with
                                            // any other argument types are ignored.
                                            if (arg1 is String && arg2 is Int) {
                                                deleteItem(arg1, arg2)
                                            }
                                        }
                                    })
                        } else {
                            // On a non-valid err_code, the server's message is shown in the empty
                            // view.
                            binder.emptyView.visibility = View.VISIBLE
                            binder.tvEmptyMsg.text = apiResponse.message
                        }
                    } catch (e: Exception) {
                        // A parse failure is only logged; the loader has already been hidden
                        // above, so the screen does not stay blocked.
                        e.printStackTrace()
                    }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                setScreenLoader(0)
            }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // This requires a logged-in user with a non-null access token; a null at any step
                // throws when Volley builds the body.
                params["access_token"] =
                    AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                // Identifies which menu item's options to list, taken from the item currently held
                // by AppController.
                params["restaurant_food_items_id"] =
                    AppController.instance?.menuItem?.id ?: ""
                Log.d(TAG, params.toString())
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                // The Authorization header is only sent when a JWT key is set.
                if (token != null) {
                    headers["Authorization"] = "Bearer $token"
                }
                return headers
            }
        })
        // Caching is disabled so that each resume reads fresh data from the server.
        stringRequest.setShouldCache(false)
        // A 20000 ms timeout with 0 retries means each POST is sent at most once, and any failure
        // goes straight to the error listener.
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)

    }


    /**
     * The pos argument is the row position the adapter reported when delete was pressed; it is
     * used to remove that row once the server confirms.
     */
    fun deleteItem(id: String, pos: Int) {
        setScreenLoader(1)
        val url = "https://www.foodvendor.example/api/vendor/food_item_options/delete"
        val stringRequest = (object : StringRequest(
            Method.POST, url,
            Response.Listener { response ->
                Log.d(TAG, "deleteItem: $response")
                setScreenLoader(0)
                if (activity != null)
                    try {
                        // Only err_code is read from this response, so the type given for data
                        // does not matter.
                        val type = object : TypeToken<APIResponse<Objects>>() {}.type
                        val apiResponse: APIResponse<Objects> = Gson().fromJson(response, type)
                        // The row is removed only after a valid reply; on any other reply the list
                        // is left unchanged.
                        if (apiResponse.err_code == "valid") {
                            val adapter = binder.itemQuantityList.adapter as ItemQuantityAdapter
                            adapter.removeItem(pos)//--Remove from adapter
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                setScreenLoader(0)
            }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] =
                    AppController.instance!!.user!!.accessToken ?: ""
                params["request_from"] = "mobile"
                params["id"] = id
                Log.d(TAG, params.toString())
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) {
                    headers["Authorization"] = "Bearer $token"
                }
                return headers
            }
        })
        stringRequest.setShouldCache(false)
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * A status of 1 shows the progress bar; any other value hides it. The status is also passed to
     * the host activity's userInteraction.
     */
    private fun setScreenLoader(status: Int) {
        // This returns early when the fragment is detached, because the host activity is needed
        // below.
        if (activity == null) return
        // This cast assumes the fragment is always hosted by MenuItemActivity; any other host
        // throws here.
        val activity: MenuItemActivity = requireActivity() as MenuItemActivity
        activity.userInteraction(status)
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate()?.alpha(1.0f)
        } else {
            binder.progressBar.visibility = View.GONE
            binder.progressBar.animate()?.alpha(0.0f)
        }
    }

}
