/*
 * Shows a form for one item-quantity option, prefilled from the optional constructor model, and
 * posts it to the vendor API. Submit runs verifyInput and then updateItemQuantity, which builds a
 * form-encoded POST from the current field text, the menu item held by AppController and, when a
 * model was given, its id. A reply whose err_code is "valid" shows a toast and goes back. Other
 * replies and network errors only hide the progress bar.
 */
package `in`.cmt.menu

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson

import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentAddItemQuantityBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.ItemQuantityModel

import java.util.Objects

class AddItemQuantityFragment(val itemQuantity: ItemQuantityModel? = null) : Fragment() {

    private lateinit var binder: FragmentAddItemQuantityBinding
    private val TAG = AddItemQuantityFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binder is lateinit, so the views can be used only after this runs.
        binder = FragmentAddItemQuantityBinding.inflate(layoutInflater,container,false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a model, the fields keep their layout defaults and the activity title is
        // unchanged.
        if (itemQuantity!=null){
            requireActivity().title = itemQuantity.name ?: "Item Quantity"
            binder.etName.setText(itemQuantity.name?:"")
            binder.etPrice.setText(itemQuantity.actual_price ?: "")
            binder.etOfferPercent.setText(itemQuantity.offer_percentage ?: "")
        }
        binder.btnSubmit.setOnClickListener {
            if (verifyInput())
                updateItemQuantity()
        }
    }

    /**
     * All three error labels are hidden first so an old message does not linger. Checks stop at
     * the first empty field, so only one error shows at a time. The offer percentage is never
     * checked, so it may be sent empty.
     */
    private fun verifyInput(): Boolean {
        binder.errName.visibility = View.GONE
        binder.errPrice.visibility = View.GONE
        binder.errOffer.visibility = View.GONE
        if (binder.etName.text.isNullOrEmpty()){
            binder.errName.visibility = View.VISIBLE
            binder.errName.text = "Enter item name"
            return false
        }
        if (binder.etPrice.text.isNullOrEmpty()){
            binder.errPrice.visibility = View.VISIBLE
            binder.errPrice.text = "Enter item price"
            return false
        }
        return true
    }

    private fun updateItemQuantity(){
        binder.progressBar.visibility = View.VISIBLE
        val responseListener = Response.Listener<String> { response ->
            Log.d(TAG, "fetchData: $response")
            binder.progressBar.visibility = View.GONE
            // The reply can arrive after the fragment is detached, and requireActivity would throw
            // then.
            if (activity != null) {
                try {
                    val type = ItemQuantityResponseType().type
                    // A parse failure is caught and only printed. An err_code other than "valid"
                    // leaves the form open with no message.
                    val apiResponse: APIResponse<Objects> = Gson().fromJson(response, type)
                    if (apiResponse.err_code == "valid") {
                        Toast.makeText(requireActivity(), apiResponse.message ?: "Add Successfully ", Toast.LENGTH_SHORT).show()
                        requireActivity().onBackPressed()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            binder.progressBar.visibility = View.GONE
        }
        val strReq: StringRequest = object : StringRequest(
                Method.POST, "https://www.vendor-portal.example/api/vendor/food_item_options/add", responseListener, errorListener) {

            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // Throws NullPointerException if there is no user or access token.
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                // Sent as an empty string when no menu item is set.
                params["restaurant_food_items_id"] = AppController.instance?.menuItem?.id ?: ""
                params["name"] = binder.etName.text.toString()
                params["actual_price"] = binder.etPrice.text.toString()
                params["offer_percentage"] = binder.etOfferPercent.text.toString()
                // The id is added only for an existing entry. A null id is sent as an empty
                // string.
                if (itemQuantity!=null)
                    params["id"] = itemQuantity.id ?: ""
                // The access token is left out of the log
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                // The Authorization header is set only when a token key exists.
                if (token != null)
                    headers["Authorization"] = "Bearer $token"
                return headers
            }
        }
        strReq.setShouldCache(false)
        // 20000 ms timeout and 0 retries, so a timed-out POST is not sent again.
        strReq.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(strReq)
    }

}
