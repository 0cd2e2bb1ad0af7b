/*
 * Fetches an HTML page from the server when the view is created and shows it as formatted text.
 * `fetchContent` raises the loader and queues a POST carrying a bearer header. Both the success
 * listener and the error listener lower the loader again. The response is parsed twice: first as a
 * `JSONObject` so that non-JSON text is rejected, then by Gson into `APIResponse`.
 * `setScreenLoader` casts the host to `PlainActivity`, so this fragment only works inside that
 * activity.
 */
package `in`.cmt.fragments.setting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentCmsBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import org.json.JSONObject

class CMSFragment : Fragment() {

    private lateinit var binder: FragmentCmsBinding
    private val TAG = "CMSFragment"
    /**
     * `binder` is assigned here and read by `setScreenLoader` and the response listener, so
     * neither may run before this method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binder = FragmentCmsBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is sent every time the view is created, so a recreated view fetches the
        // content again.
        fetchContent()
    }

    private fun fetchContent(){
        setScreenLoader(1)
        val request: StringRequest = object : StringRequest(
            Method.POST,
            "https://www.shop.example/api/vendor/pages/terms",
            Response.Listener<String> { response: String? ->
                if (activity == null) return@Listener
                // This runs only after the null check above, because `setScreenLoader` calls
                // `requireActivity`, which throws once the fragment is detached.
                setScreenLoader(0)
                try {
                    // Throws JSONException when the response isn't valid JSON
                    JSONObject(response)
                    Log.d(TAG, "fetchContent: $response")
                    val mType = object : TypeToken<APIResponse<String?>?>() {}.type
                    val apiResponse: APIResponse<String> = Gson().fromJson<APIResponse<String>>(response, mType)
                    // The text changes only when `err_code` is "valid" (in any letter case) and
                    // `data` is non-empty. Otherwise the previous text stays, and parse errors end
                    // in the catch below.
                    if (apiResponse.err_code.equals("valid", ignoreCase = true)) {
                        if (!apiResponse.data.isNullOrEmpty()) {
                            binder.tvContent.text = HtmlCompat.fromHtml(apiResponse.data?:"", HtmlCompat.FROM_HTML_MODE_COMPACT)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                if (activity == null) return@ErrorListener
                error.printStackTrace()
                setScreenLoader(0)
            }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String?, String?>? {
                // The POST body carries no fields; the map is sent empty.
                val params: MutableMap<String?, String?> = HashMap<String?, String?>()
                Log.d(TAG, "getParams: $params")
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // The Authorization header is added only when a token exists; otherwise the
                // request goes out without it.
                if (IConstants.JwtKeys.token_key != null) {
                    headers["Authorization"] = "Bearer " + IConstants.JwtKeys.token_key
                }
                return headers
            }

        }
        request.setShouldCache(false)
        // Sets a 20,000 ms timeout with zero retries, so exactly one attempt is made.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        // When `AppController.instance` is null, the request is not queued and neither listener
        // runs.
        AppController.instance?.addToRequestQueue(request)
    }

    /**
     * A status of 1 shows the progress bar and fades the main view out, and any other value
     * reverses this. The host's `userInteraction` receives the same status.
     */
    private fun setScreenLoader(status : Int){
        (requireActivity() as PlainActivity).userInteraction(status)
        if(status == 1){
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate()?.alpha(1f)
            binder.mainView.animate()?.alpha(0f)
        }else{
            binder.progressBar.animate()?.alpha(0f)
            binder.progressBar.visibility = View.GONE
            binder.mainView.animate()?.alpha(1f)
        }
    }
}
