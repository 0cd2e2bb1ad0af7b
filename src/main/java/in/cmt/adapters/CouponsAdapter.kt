/*
 * Shows a list of coupons in a RecyclerView and lets the user edit or delete each one. Each row's
 * ViewHolder fills in the title, code, start date and end date from its model. Edit opens
 * PlainActivity, while delete runs through a confirmation dialog (deleteCoupon) and then a POST
 * request (delete). The adapter shares dataSet with whoever created it, and a successful delete
 * removes the matching entry from that same list.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.databinding.LayoutCouponsItemBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.CouponCodesModel

/**
 * dataSet drives getItemCount and onBindViewHolder. A successful server delete changes it in
 * place, so any caller holding the same list sees the removal too.
 */
class CouponsAdapter(val context: Context, val dataSet: MutableList<CouponCodesModel>): RecyclerView.Adapter<CouponsAdapter.ViewHolder>() {
    inner class ViewHolder(val binder: LayoutCouponsItemBinding): RecyclerView.ViewHolder(binder.root){
        fun binding(model: CouponCodesModel) {
            binder.tvCouponTitle.text = model.title
            binder.tvCouponCode.text = model.coupon_code
            binder.tvStartDate.text = model.start_date
            binder.tvEndDate.text = model.end_date

            binder.deleteCouponBtn.setOnClickListener {
                // A coupon with a null id gets no delete action.
                model.id?.let { couponId -> deleteCoupon(couponId) }
            }

            // Sends type "add_coupon" together with the coupon id under "id". The id may be null
            // here, since only the delete path checks for it.
            binder.editCouponBtn.setOnClickListener {
                val intent = Intent(context, PlainActivity::class.java)
                intent.putExtra("type", "add_coupon")
                intent.putExtra("id", model.id)
                // The context must be a FragmentActivity. Otherwise the cast on the next line
                // throws ClassCastException, after the new screen has already been started.
                context.startActivity(intent)
                (context as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        }
    }
    /**
     * Builds a yes/no dialog. Only "Yes" calls delete, and "No" just closes the dialog, so nothing
     * reaches the server without an explicit confirmation.
     */
    private fun deleteCoupon(id: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Are you sure you want to delete this coupon?").setPositiveButton(
            "Yes"
        ) { _, _ ->
            delete(id)

        }.setNegativeButton(
            "No"
        ) { _, _ ->  }

        val alertDialog = builder.create()
        // Back presses and taps outside the dialog do not close it, so the user must pick one of
        // the two buttons.
        alertDialog.setCancelable(false)
        alertDialog.show()

        // The views are looked up only after show(), because the dialog's window content exists
        // from that point on. button1 and button2 are the positive and negative buttons. The title
        // uses !!, so a layout without alertTitle makes this throw.
        val title = alertDialog.window!!.findViewById<TextView>(R.id.alertTitle)
        val buttonYes = alertDialog.window!!.findViewById<Button>(android.R.id.button1)
        val buttonNo = alertDialog.window!!.findViewById<Button>(android.R.id.button2)
        title!!.typeface = AppController.instance!!.fontRegular
        buttonYes?.typeface = AppController.instance!!.fontExBold
        buttonNo?.typeface = AppController.instance!!.fontExBold

        buttonYes?.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
        buttonNo?.setTextColor(ContextCompat.getColor(context, R.color.colorDarkGreen))
    }

    /**
     * Posts the form fields access_token and id, and adds a Bearer Authorization header only when
     * the token key is non-null. The reply arrives later on the listener, so the list changes only
     * after the server answers.
     */
    private fun delete(id: String) {
        val url = "https://www.shop-portal.example/api/vendor/coupons/delete"

        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                Log.d("Coupons", "fetchData: $response")
                try {
                        val gson = Gson()
                        val type = object : TypeToken<APIResponse<List<CouponCodesModel>>>() {}.type
                        // Only an err_code of "valid" changes the list. If the JSON cannot be
                        // parsed, the catch prints the error and the rows stay as they were.
                        val apiResponse = gson.fromJson(response, type) as APIResponse<*>
                        if (apiResponse.err_code == "valid"){
                            // The row is looked up when the reply comes, as other deletes may have
                            // removed rows while this request was in flight.
                            val position = dataSet.indexOfFirst { it.id == id }
                            notifyItemRemoved(position)
                            dataSet.removeAt(position)
                            Toast.makeText(context, apiResponse.message,Toast.LENGTH_SHORT).show()
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()

            }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] = AppController.instance?.user?.accessToken ?: ""
                params["id"] = id
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                token?.let { headers["Authorization"] = "Bearer $it" }
                return headers
            }
        }
        stringRequest.setShouldCache(false)
        // Sets a 20000 ms timeout with 0 retries, so each confirmed delete is sent at most once,
        // and a timeout goes to the ErrorListener.
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Inflates without attaching to parent, because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    = ViewHolder(LayoutCouponsItemBinding
        .inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.binding(dataSet[position])

    override fun getItemCount(): Int = dataSet.size

}
