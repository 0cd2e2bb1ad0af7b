/*
 * Shows a maintenance notice whose title, message and image come from the server. When `isDefault`
 * is false, `onViewCreated` dims the layout and posts a maintenance check through the app's shared
 * Volley queue. The request sends the user's access token as a form field and a bearer header. A
 * valid response with maintenance enabled fills the text views and loads the image. Parse errors
 * are printed, and network errors are shown as a toast.
 */
package `in`.cmt.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentUnderMaintenanceBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.MaintenanceModel
import java.util.HashMap

class UnderMaintenanceFragment : Fragment() {
    private lateinit var binder: FragmentUnderMaintenanceBinding
    /**
     * Read only in onViewCreated, so it must be set before the view is created; true skips both
     * the dimming and the network check, leaving the layout as inflated.
     */
    var isDefault = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = FragmentUnderMaintenanceBinding.inflate(layoutInflater, container, false)
        return binder.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isDefault) {
            // The success listener restores full opacity; the error listener does not, so a failed
            // check leaves the screen at 0.2 alpha.
            binder.mainView.setAlpha(0.2f)
            validateForUnderMaintenance()
        }
    }

    private fun validateForUnderMaintenance() {
        // With no logged-in user no request is sent, and the view stays dimmed.
        if (AppController.instance!!.user == null) return
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST, "https://www.vendor-backend.example/api/vendor/maintenance_check",
            Response.Listener { response: String ->
                try {
                    binder.mainView.setAlpha(1f)

                    // The TypeToken keeps the generic type so Gson builds `data` as a
                    // MaintenanceModel; malformed JSON throws into the catch below and is only
                    // printed.
                    val type = object : TypeToken<APIResponse<MaintenanceModel?>?>() {}.type
                    val apiResponse: APIResponse<MaintenanceModel> = Gson().fromJson(response, type)
                    // Content is applied only when err_code is exactly "valid" and data is
                    // present, and then only if maintenance_mode_enabled equals 1; any other value
                    // leaves the layout as inflated.
                    if(apiResponse.data != null && apiResponse.err_code == "valid"){
                        if(apiResponse.data!!.maintenance_mode_enabled == 1){
                            // The title view is made visible only for a non-empty title, while the
                            // description is set whatever the message holds.
                            if(apiResponse.data!!.title!=null && !apiResponse.data!!.title!!.isEmpty()){
                                binder.tvTitle.setVisibility(View.VISIBLE)
                                binder.tvTitle.setText(apiResponse.data?.title)
                            }

                            binder.tvDescription.setText(apiResponse.data?.message)

                            // Picasso loads the image asynchronously, and only when the image
                            // string is non-empty.
                            if(apiResponse.data?.image!=null && !apiResponse.data?.image!!.isEmpty()){
                                Picasso.get().load(apiResponse.data?.image).into(binder.image)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                if (activity == null) return@ErrorListener
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            }
        ) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()

                if (AppController.instance!!.user != null)
                    // A null token is sent as an empty string, so the form map never holds a null
                    // value.
                    params["access_token"] =
                        if (AppController.instance?.user?.accessToken != null) AppController.instance?.user?.accessToken!! else ""

                return params
            }

            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // When token_key is null the request goes out with no Authorization header.
                if (IConstants.JwtKeys.token_key != null) {
                    params["Authorization"] = "Bearer " + IConstants.JwtKeys.token_key
                }
                return params
            }
        }
        stringRequest.setShouldCache(false)
        val socketTimeout = 20000
        // A 20000 ms timeout with 0 retries and backoff 1 means one timeout or failure goes
        // straight to the error listener.
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 0, 1f)
        stringRequest.retryPolicy = policy
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

}
