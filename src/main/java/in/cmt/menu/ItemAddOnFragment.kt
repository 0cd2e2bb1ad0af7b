/*
 * Shows the add-on list for the menu item held in AppController and lets the user delete entries
 * or open MenuItemActivity to add one. Each onResume posts a Volley form request whose JSON reply
 * Gson parses into APIResponse, then fills the RecyclerView with a new ItemAddonAdapter. That
 * adapter's ICallBack hands an id and a position back to deleteItem, which posts a delete request
 * and removes the row only when the server answers "valid". Both requests toggle setScreenLoader,
 * which requires the host activity to be MenuItemActivity.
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
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.adapters.ItemAddonAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentItemAddOnBinding
import `in`.cmt.helpers.ICallBack
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.ItemAddonModel
import java.util.Objects

class ItemAddOnFragment : Fragment() {

    val TAG: String = "ItemAddOnFragment"
    /**
     * Assigned in onCreateView, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binder: FragmentItemAddOnBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binder = FragmentItemAddOnBinding.inflate(layoutInflater,container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is set only when a menu is loaded, and it falls back to "Item Quantity" when
        // menuItem or its name is null.
        if (AppController.instance?.menu != null) {
            requireActivity().title = AppController.instance?.menuItem?.name ?: "Item Quantity"
        }
        binder.tvAddAddons.setOnClickListener{
            startActivity(Intent(requireActivity(), MenuItemActivity::class.java).apply {
                putExtra("type","add_addOn_item")
            })
            // overridePendingTransition has to follow startActivity directly to apply the
            // enter/exit animations to that launch.
            requireActivity().overridePendingTransition(R.anim.enter,R.anim.exit)
        }

        binder.itemAddonList.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            TransitionManager.beginDelayedTransition(binder.root as ViewGroup)
            // The button is shown whenever the previous vertical offset is zero or more and hidden
            // only when it is negative; for example, 0 or 120 shows it.
            if (oldScrollY >= 0) {
                binder.tvAddAddons.visibility = View.VISIBLE
            } else {
                binder.tvAddAddons.visibility = View.GONE
            }
        }
    }

    /**
     * Fetching here rather than in onViewCreated reloads the list each time the screen returns, so
     * add-ons added in MenuItemActivity appear.
     */
    override fun onResume() {
        super.onResume()

        // To Fetch Addon List
        fetchData()
    }


    private fun fetchData() {
        // The loader is shown before the request, and both the success and error listeners hide it
        // again.
        setScreenLoader(1)
        val url = "https://www.vendor-portal.example/api/vendor/food_item_addons"
        // The anonymous subclass overrides getParams and getHeaders, so Volley builds the form
        // body and auth header when it sends the request.
        val stringRequest = object : StringRequest(Method.POST, url, Response.Listener {
            binder.emptyView.visibility = View.GONE
            Log.d(TAG, "fetchData: $it")
            setScreenLoader(0)
            // Responses can arrive after the fragment has detached, and requireActivity would then
            // throw.
            if (activity != null) {

                try {
                    // TypeToken keeps the generic arguments, so Gson creates ItemAddonModel
                    // objects instead of maps.
                    val type = object : TypeToken<APIResponse<MutableList<ItemAddonModel>>>() {}.type
                    val res: APIResponse<MutableList<ItemAddonModel>> = Gson().fromJson(it, type)
                    if (res.err_code.equals("valid")) {
                        // A null data field makes the !! throw; the catch below only logs it, and
                        // the views keep their previous state.
                        val addonList: MutableList<ItemAddonModel> = res.data?.filterIsInstance<ItemAddonModel>()?.toMutableList()!!

                        if(addonList.isEmpty()){
                            binder.emptyView.visibility = View.VISIBLE
                            binder.itemAddonList.visibility = View.GONE
                            binder.tvEmptyMsg.text = "Add Item Add on"
                        }else{
                            binder.emptyView.visibility = View.GONE
                            binder.itemAddonList.visibility = View.VISIBLE
                        }

                        // Each fetch installs a new adapter, and callbacks whose arguments are not
                        // a String id and an Int position are ignored.
                        binder.itemAddonList.adapter = ItemAddonAdapter(requireActivity(), addonList, object : ICallBack {
                            override fun delegates(any: Any?, any1: Any?) {
                                if(any is String && any1 is Int){
                                    deleteItem(any,any1)
                                }
                            }

                        })
                    }else{
                        // The list's visibility is left unchanged here; only the empty view and
                        // the server's message are shown.
                        binder.emptyView.visibility = View.VISIBLE
                        binder.tvEmptyMsg.text = res.message
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, Response.ErrorListener {
            // On a network or HTTP error the list stays as it was, and only the loader is hidden.
            it.printStackTrace()
            setScreenLoader(0)
        }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                var params: MutableMap<String, String> = hashMapOf()
                // The !! operators make this throw if there is no AppController instance, user or
                // token.
                params["access_token"] = AppController.instance!!.user?.accessToken!!
                params["request_from"] = "mobile"
                params["restaurant_food_items_id"] = AppController.instance?.menuItem?.id ?: ""

                // Subtracting the key makes a copy without the token for logging, while the
                // returned map still contains it.
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()

                val tokenKey = IConstants.JwtKeys.token_key
                // The Authorization header is sent only when a token key is present.
                if (tokenKey != null) {
                    headers["Authorization"] = "Bearer " + tokenKey
                }

                return headers
            }
        }

        stringRequest.setShouldCache(false)
        val socketTimeout = 20000
        // A 20-second timeout with zero retries means the POST is never resent automatically.
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        stringRequest.retryPolicy = policy

        AppController.instance!!.addToRequestQueue(stringRequest)

    }

    /**
     * The adapter's callback calls this, and pos must still index the same row when the reply
     * arrives, because the row is removed only after the server answers "valid".
     */
    fun deleteItem(id: String, pos: Int) {
        setScreenLoader(1)
        val url = "https://www.vendor-portal.example/api/vendor/food_item_addons/delete"
        val stringRequest = object : StringRequest(Method.POST, url, Response.Listener {
            Log.d(TAG, "deleteItem: $it")
            setScreenLoader(0)
            if (activity != null) {

                try {
                    // Only err_code is checked, so the data payload is parsed loosely and then
                    // ignored.
                    val type = object : TypeToken<APIResponse<Objects>>() {}.type
                    val res: APIResponse<Objects> = Gson().fromJson(it, type)
                    if (res.err_code.equals("valid")) {
                        (binder.itemAddonList.adapter as ItemAddonAdapter).removeItem(pos)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, Response.ErrorListener {
            it.printStackTrace()
            setScreenLoader(0)
        }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                var params: MutableMap<String, String> = hashMapOf()
                // Unlike the fetch request, a missing token becomes an empty string here instead
                // of throwing.
                params["access_token"] = AppController.instance!!.user?.accessToken  ?: ""
                params["request_from"] = "mobile"
                params["id"] = id

                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()

                val tokenKey = IConstants.JwtKeys.token_key
                if (tokenKey != null) {
                    headers["Authorization"] = "Bearer " + tokenKey
                }

                return headers
            }
        }

        stringRequest.setShouldCache(false)
        val socketTimeout = 20000
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        stringRequest.retryPolicy = policy

        AppController.instance!!.addToRequestQueue(stringRequest)

    }

    /**
     * Status 1 shows the spinner and any other value hides it; the same status is passed to the
     * host activity's userInteraction, and a host other than MenuItemActivity throws
     * ClassCastException.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return
        (requireActivity() as MenuItemActivity).userInteraction(status)
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate().alpha(1f)
        } else {
            binder.progressBar.visibility = View.GONE
            binder.progressBar.animate().alpha(0f)
        }
    }

}
