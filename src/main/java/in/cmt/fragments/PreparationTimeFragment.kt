/*
 * Shows and edits a minimum and maximum food preparation time. On view creation, fetchData posts
 * the access token and fills both fields from the response's "data" object when "err_code" is
 * "valid". The continue button hides the keyboard and runs verifyInput. Only if that passes does
 * updateToServer post both values; on "valid" it shows the server message and goes back. Both
 * requests share the same header, retry and no-cache setup, and both wrap the call in
 * setScreenLoader(1) and setScreenLoader(0), which also toggles user interaction in PlainActivity.
 */
package `in`.cmt.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentPreparationTimeBinding
import `in`.cmt.helpers.IConstants

import org.json.JSONException
import org.json.JSONObject

class PreparationTimeFragment : Fragment() {
    /**
     * Set in onCreateView; any access before that throws.
     */
    private lateinit var  binder: FragmentPreparationTimeBinding
    private val TAG = "PreparationTimeFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binder = FragmentPreparationTimeBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binder.btnContinue.setOnClickListener {
            hideKeyboard(it)
            // Nothing is sent to the server while verifyInput returns false.
            if (verifyInput()) {
                updateToServer()
            }

        }
        // Runs on every view creation; when a valid response arrives, it overwrites whatever the
        // fields hold.
        fetchData()

    }
    private fun verifyInput(): Boolean {

        // The error is hidden first, so a message from an earlier failed check disappears once all
        // checks pass.
        binder.tvError.visibility = View.GONE
        // The checks run in order and stop at the first failure, so only one message is shown at a
        // time.
        if (binder.etMinFoodPreparationTime.text == null || binder.etMinFoodPreparationTime.text!!.length == 0) {
            binder.tvError.visibility = View.VISIBLE
            binder.tvError.text = "Please enter Minimum Preparation Time"
            return false
        } else if (binder.etMaxFoodPreparationTime.text == null || binder.etMaxFoodPreparationTime.text!!.length == 0) {
            binder.tvError.visibility = View.VISIBLE
            binder.tvError.text = "Please enter Maximum Preparation Time"
            return false
        }
        else if(binder.etMinFoodPreparationTime.text.toString().toInt()>binder.etMaxFoodPreparationTime.text.toString().toInt()){
            binder.tvError.visibility = View.VISIBLE
            binder.tvError.text = "Minimum Preparation Time should less than Maximum Preparation time"
            return false
        }

        return true
    }
    private fun hideKeyboard(view: View) {
        val imm: InputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    private fun fetchData() {
        // The loader is hidden on any response and on a network error.
        setScreenLoader(1)
        // An anonymous StringRequest subclass is used so the body can come from getParams and the
        // Authorization header from getHeaders.
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.vendor-portal.example/api/vendor/food_preparation", Response.Listener { response ->
                Log.d(TAG, response)
                setScreenLoader(0)
                try {
                    val obj = JSONObject(response)
                    // The match ignores case; any other err_code leaves the fields unchanged
                    // without a message.
                    if (obj.getString("err_code").equals("valid", ignoreCase = true)) {
                        val data = obj.getJSONObject("data")
                        binder.etMinFoodPreparationTime.setText(data.getString("min_food_preparation_time"))
                        binder.etMaxFoodPreparationTime.setText(data.getString("max_food_preparation_time"))
                    }
                } catch (e: JSONException) {
                    // A malformed body or a missing key only prints a stack trace; the loader has
                    // already been hidden above.
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                setScreenLoader(0)
                // The toast is shown only while the fragment is attached, since it needs an
                // activity context.
                if (activity != null) Toast.makeText(
                    activity,
                    error.message,
                    Toast.LENGTH_LONG
                ).show()
            }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val map: MutableMap<String, String> = HashMap()
                // Volley calls getParams when it builds the body, so a missing user or token
                // throws at that point.
                map["access_token"] = AppController.instance!!.user!!.accessToken!!
                map["request_from"] = "mobile"
                Log.d(TAG, map.toString())
                return map
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val jwtToken = IConstants.JwtKeys.token_key
                // The header is added only when the key is non-null; otherwise the request goes
                // out without Authorization.
                if (null != jwtToken) headers["Authorization"] =
                    "Bearer " + jwtToken
                return headers
            }
        }
        // With caching off, every fetch reaches the server instead of reusing an earlier response.
        stringRequest.setShouldCache(false)
        // A 20-second timeout with 0 retries means exactly one attempt before the error listener
        // runs.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20 * 1000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringRequest)
    }
    private fun updateToServer() {
        setScreenLoader(1)

        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.vendor-portal.example/api/vendor/food_preparation/update", Response.Listener { response ->
                Log.d(TAG, response)
                // If the fragment is detached, the response is dropped; setScreenLoader would
                // return early in that case anyway.
                if (activity == null) return@Listener
                setScreenLoader(0)
                try {
                    val obj = JSONObject(response)
                    if (obj.getString("err_code").equals("valid", ignoreCase = true)) {
                        Toast.makeText(requireActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show()
                        // After a valid save, the screen is left through the activity's back
                        // handling.
                        requireActivity().onBackPressed()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                setScreenLoader(0)
                if (activity != null) Toast.makeText(
                    activity,
                    error.message,
                    Toast.LENGTH_LONG
                ).show()
            }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val map: MutableMap<String, String> = HashMap()
                map["access_token"] = AppController.instance!!.user!!.accessToken!!
                // The fields are read when Volley builds the body, so the values sent are those
                // present at send time.
                map["min_food_preparation_time"] = binder.etMinFoodPreparationTime.text.toString()
                map["max_food_preparation_time"] = binder.etMaxFoodPreparationTime.text.toString()
                map["request_from"] = "mobile"
                Log.d(TAG, map.toString())
                return map
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val jwtToken = IConstants.JwtKeys.token_key
                if (null != jwtToken) headers["Authorization"] =
                    "Bearer " + jwtToken
                return headers
            }
        }
        stringRequest.setShouldCache(false)
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20 * 1000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringRequest)
    }
    // 1 shows the progress bar and fades out the content; any other value reverses it.
    private fun setScreenLoader(load: Int) {
        // When detached, neither the activity's interaction state nor the views are changed.
        if (activity == null) return
        (requireActivity() as PlainActivity).userInteraction(load)
        // The progress bar is made visible before fading in, so its alpha animation can be seen.
        if (load == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate()?.alpha(1f)
            binder.mainView.animate()?.alpha(0f)
        } else {
            binder.progressBar.animate()?.alpha(0f)
            binder.progressBar.visibility = View.GONE
            binder.mainView.animate()?.alpha(1f)
        }
    }

}
