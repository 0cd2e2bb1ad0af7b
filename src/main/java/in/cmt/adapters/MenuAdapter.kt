/*
 * Shows a list of Menu entries in a RecyclerView, with each row holding a name and an availability
 * switch. Tapping a row stores that menu in AppController's shared menu field and opens
 * MenuItemActivity in "item_list" mode. Toggling the switch posts the new availability to the
 * server through Volley. When the reply parses as JSON, the model is updated and the server's
 * message appears in a Snackbar. The context must be a FragmentActivity, because both the screen
 * transition and the Snackbar cast it to one.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar

import `in`.cmt.R
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.Menu
import `in`.cmt.menu.MenuItemActivity

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Item count and bound rows read data_set directly, so this list is shared with the caller rather
 * than copied.
 */
class MenuAdapter(private val data_set: ArrayList<Menu>, private val mContext: Context) : RecyclerView.Adapter<MenuAdapter.MyViewHolder>() {
    val TAG = "MENU_ADAPTER"

    // Provide a direct reference to each of the views with data items
    // Used by RecyclerView so we don't have to re-find the views over and over
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var tvName: TextView = convertView.findViewById(R.id.tvName)
        var switchBtn: SwitchCompat = convertView.findViewById(R.id.switchBtn)
        var view = convertView
    }

    // Usually involves inflating a layout from XML and returning the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Inflate the custom layout
        val itemView = inflater.inflate(R.layout.item_menu, parent, false)
        // Return a new holder instance
        return MyViewHolder(itemView)
    }

    // Involves populating data into the item through holder
    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        // Get the data model based on position
        val menu: Menu = data_set[position]

        // Set item views based on the data model
        viewHolder.tvName.text = menu.name
        // A recycled row is reset here from the locally stored flag, so it shows the last value
        // the server accepted, not a live server value.
        viewHolder.switchBtn.isChecked = menu.available
        viewHolder.view.setOnClickListener {
            // set current Menu item to fetch items
            AppController.instance!!.menu = menu
            val intent = Intent(mContext, MenuItemActivity::class.java)
            intent.putExtra("type", "item_list")
            mContext.startActivity(intent)
            (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
        }

        // A click listener, unlike a checked-change listener, fires only on user taps, so setting
        // isChecked during binding sends no request. By the time the click fires, the switch has
        // already toggled, so isChecked holds the requested value.
        viewHolder.switchBtn.setOnClickListener {
            // api-send-data
            val id = menu.id!!
            val status = viewHolder.switchBtn.isChecked
            updateCategory(id, status, menu)
        }
    }

    override fun getItemCount(): Int {
        return data_set.size
    }

    /**
     * Sends the category id and requested status as form parameters. On a network error only a
     * Toast appears: the switch stays toggled while model.available keeps its old value until the
     * row is rebound.
     */
    private fun updateCategory(id: String, status: Boolean, model: Menu) {
        val url = "https://www.vendor-portal.example/api/vendor/food_items/mark_category_as_sold_out_or_available"
        val stringRequest: StringRequest = object : StringRequest(Method.POST, url, Response.Listener { response ->
            try {
                val jObj = JSONObject(response)
                Log.d(TAG, jObj.toString())
                with(jObj) {
                    // The model is updated as soon as the reply parses as JSON, even if reading
                    // "message" then throws.
                    model.available = status
                    val message = getString("message")
                    setSnackBar(message)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener { error -> Toast.makeText(mContext, error.message, Toast.LENGTH_LONG).show() }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()

                val user = AppController.instance!!.user
                val accessToken = user!!.accessToken!!

                params["access_token"] = accessToken
                params["request_from"] = "mobile"
                params["category_id"] = id
                // The Boolean is sent as the string "true" or "false".
                params["available"] = status.toString()
                // The access token is kept out of the log
                Log.d(TAG, (params - "access_token").toString())


                return params
            }

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                val token = IConstants.JwtKeys.token_key
                // The Authorization header is added only when the key is non-null; otherwise the
                // request relies on the access_token parameter alone.
                if (token != null) {
                    headers["Authorization"] = "Bearer $token"
                }
                return headers
            }
        }

        stringRequest.setShouldCache(false)
        val socketTimeout = 20000 //20 seconds
        // The retry count of zero means this POST is sent at most once, with a 20-second socket
        // timeout.
        stringRequest.retryPolicy = DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // Adding String request to request queue
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Attaches to the activity's root content view, and the OK action only dismisses the bar.
     */
    fun setSnackBar(message: String) {
        val mSnackBar = Snackbar
                .make((mContext as FragmentActivity).findViewById(android.R.id.content), message,
                        Snackbar.LENGTH_LONG)
        mSnackBar.setAction("OK") { mSnackBar.dismiss() }
        mSnackBar.setActionTextColor(Color.WHITE)
        mSnackBar.show()
    }


}
