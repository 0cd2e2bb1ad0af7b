/*
 * Links the accept popup to OrderDetailFragment: a true Boolean result accepts the order named by
 * ref_id in the loaded data, and any other result does nothing.
 */
package `in`.cmt.order

import `in`.cmt.helpers.ICallBack
import org.json.JSONObject

internal class OrderDetailDialogCallback(private val fragment: OrderDetailFragment, private val data: JSONObject) : ICallBack {
    override fun delegates(`object`: Any?) {
        if (`object` != null && `object` is Boolean) {
            val needToAccept = `object`
            if (needToAccept) {
                val refId = data.getString("ref_id")
                fragment.acceptOrder(refId)
            }
        }
    }
}
