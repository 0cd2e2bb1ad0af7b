/*
 * Posts a self-pick order's ready status as a Volley form request whose body holds only ref_id,
 * with the stored JWT as a bearer header; the fragment supplies only the log tag.
 */
package `in`.cmt.order

import android.util.Log
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.cmt.helpers.IConstants

internal class MarkSelfPickOrderReadyRequest(private val refId: String?, private val fragment: OrderDetailFragment, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener?) : StringRequest(Method.POST, "https://www.shop-backend.example/api/vendor/Update_order_status/order_is_ready_for_self_pick", listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String, String> {
        val param = HashMap<String, String>()
        // refId must be non-null; a null value throws when Volley builds the body.
        param["ref_id"] = refId!!
        Log.d(fragment.TAG, param.toString())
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
