/*
 * Shows a form for an item addon's name, price and mandatory flag, and posts it to the server as a
 * form-encoded Volley request. When an ItemAddonModel is passed in, the form is pre-filled from
 * it. A submit click runs verifyInput first and calls updateItemAddon only when both text fields
 * are non-empty. getParams reads the field values when Volley builds the body, and the presence of
 * itemAddon adds an "id" parameter. If the response's err_code is "valid", the fragment shows a
 * toast and goes back.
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
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.cmt.R
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentAddItemAddonBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.ItemAddonModel

import java.util.HashMap
import java.util.Objects

/**
 * A null itemAddon means a new addon is being created; a non-null one pre-fills the form and its
 * id is sent with the request.
 */
class AddItemAddonFragment(val itemAddon: ItemAddonModel? = null) : Fragment() {

    private lateinit var binder: FragmentAddItemAddonBinding
    private val TAG = "AddItemAddonFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binder = FragmentAddItemAddonBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (itemAddon != null) {
            requireActivity().title = itemAddon.name ?: "Item Addon"
            binder.etName.setText(itemAddon.name ?: "")
            binder.etPrice.setText(itemAddon.price ?: "")
            // Only the exact string "0" selects No; any other value, including null, checks Yes.
            if (itemAddon.is_mandatory == "0") {
                binder.rbNo.isChecked = true
            } else {
                binder.rbYes.isChecked = true
            }
        }
        binder.btnSubmit.setOnClickListener {
            if (verifyInput()) {
                updateItemAddon()
            }
        }
    }

    private fun verifyInput(): Boolean {

        // Both error labels are hidden first so a message from an earlier attempt does not linger
        // after the field is corrected.
        binder.errName.visibility = View.GONE
        binder.errPrice.visibility = View.GONE

        // Name is checked before price and the method returns at the first failure, so at most one
        // error label is shown at a time.
        if (binder.etName.text.isNullOrEmpty()) {
            binder.errName.visibility = View.VISIBLE
            binder.errName.text = "Enter item name"
            return false
        }

        if (binder.etPrice.text.isNullOrEmpty()) {
            binder.errPrice.visibility = View.VISIBLE
            binder.errPrice.text = "Enter item price"
            return false
        }

        return true
    }

    private fun updateItemAddon() {
        binder.progressBar.visibility = View.VISIBLE
        // Request a string response from the provided URL.
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.vendor-api.example/api/vendor/food_item_addons/add",
            { response ->
                Log.d(TAG, "fetchData: $response")
                // The progress bar is hidden before parsing, so it disappears even when parsing
                // throws or err_code is not "valid".
                binder.progressBar.visibility = View.GONE
                // The response can arrive after the fragment is detached, when requireActivity
                // would throw, so the UI work is skipped then.
                if (activity != null) {
                    try {
                        val apiResponse = Gson().fromJson<APIResponse<Objects>>(
                            response,
                            object : TypeToken<APIResponse<Objects>?>() {}.type
                        )
                        // Only an exact "valid" err_code counts as success; any other code leaves
                        // the form open with no message, and parse errors are only printed.
                        if (apiResponse.err_code == "valid") {
                            Toast.makeText(requireActivity(), apiResponse.message ?: "Add Successfully ", Toast.LENGTH_SHORT).show()
                            requireActivity().onBackPressed()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            {
                it.printStackTrace()
                binder.progressBar.visibility = View.GONE
            }
        ) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // The double-bang chain throws if there is no user or access token when Volley
                // builds the body.
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                params["restaurant_food_items_id"] =
                    AppController.instance?.menuItem?.id ?: ""
                params["name"] = binder.etName.text.toString()
                params["price"] = binder.etPrice.text.toString()
                // If neither radio button is checked, checkedRadioButtonId is -1 and is_mandatory
                // is left out of the request.
                when (binder.rgMandatoryType.checkedRadioButtonId) {
                    R.id.rbNo -> params["is_mandatory"] = "0"
                    R.id.rbYes -> params["is_mandatory"] = "1"
                }
                if (itemAddon != null) {
                    params["id"] = itemAddon.id ?: ""
                }
                // The access token is left out of the log
                Log.d(TAG, params.filterKeys { it != "access_token" }.toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                val token_key = IConstants.JwtKeys.token_key
                if (token_key != null) {
                    // The Authorization header is added only when token_key is non-null; otherwise
                    // no headers are sent.
                    headers["Authorization"] = "Bearer $token_key"
                }
                return headers
            }
        }
        stringRequest.setShouldCache(false)
        // A 20000 ms timeout with 0 retries means a POST that times out is not sent a second time.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // Add the request to the RequestQueue.
        AppController.instance!!.addToRequestQueue(stringRequest)
    }
}
