/*
 * Posts one order's accepted status as a Volley form request, with ref_id and request_from in the
 * body and the stored JWT as a bearer header. The listeners passed in get the raw reply string,
 * and the fragment supplies only the log tag.
 */
package `in`.cmt.order

import android.util.Log
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants

internal class AcceptOrderRequest(private val refId: String, private val fragment: OrderDetailFragment, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener?) : StringRequest(Method.POST, "https://www.shop-backend.example/api/vendor/update_order_status/accepted", listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String, String> {
        val param = HashMap<String, String>()
        if (AppController.instance!!.user != null) {
            param["access_token"] = AppController.instance!!.user!!.accessToken.toString()
        }
        param["ref_id"] = refId
        param["request_from"] = "mobile"
        // The access token is left out of the logged copy of the body.
        Log.d(fragment.TAG, (param - "access_token").toString())
        return param
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val token = IConstants.JwtKeys.token_key
        if (token != null) {
            headers["Authorization"] = "Bearer $token"
        }
        return headers
    }
}
