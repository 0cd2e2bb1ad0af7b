/*
 * Lists settings rows from KeyValue pairs, showing each value as the row title and using each key
 * to decide what a tap does. Any key other than "logout" opens PlainActivity with the key passed
 * as the "type" extra. The "logout" key instead goes through logout(), which shows a confirmation
 * dialog; only its positive button calls requestLogout(). That call POSTs the access token and,
 * when err_code is "valid", signs out through AppController and restarts at LoginActivity.
 * mContext is cast to FragmentActivity for transitions and for finishing the task, so the adapter
 * must be built with one.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.auth.LoginActivity
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.KeyValue
import org.json.JSONException
import org.json.JSONObject

class SettingAdapter(private val data_set: ArrayList<KeyValue>, private val mContext: Context) :
        RecyclerView.Adapter<SettingAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // Passing false keeps the inflater from attaching the row; RecyclerView attaches it
        // itself, while the parent still supplies layout params.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.settings_view, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {

        val data = data_set[position]
        viewHolder.tvTitle.text = (data.value)

        viewHolder.view.setOnClickListener {

           // Keys are compared exactly, so only the literal "logout" opens the dialog; every other
           // key, including unknown ones, is forwarded to PlainActivity.
           if(data.key!="logout"){
               val intent = Intent(mContext, PlainActivity::class.java)
               intent.putExtra("type", data.key)
               mContext.startActivity(intent)
               (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
           }
            else{
               logout()
           }

        }
    }

    override fun getItemCount(): Int {

        return data_set.size
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do nothing and the user must
     * pick Logout or Cancel; Cancel only closes it.
     */
    fun logout() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Are you sure you want to logout?")
                .setPositiveButton("Logout") { _, _ ->
                    requestLogout()

                }
                .setNegativeButton("Cancel") { _, _ ->
                }

        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()

        // The title and buttons are looked up and restyled only after show(), because the dialog's
        // views exist only once it is shown; button1 is the positive (Logout, red) button and
        // button2 the negative (Cancel) one.
        val window = dialog.window!!

        val textView = window.findViewById<TextView>(R.id.alertTitle)
        val button1: Button? = window.findViewById(android.R.id.button1)
        val button2: Button? = window.findViewById(android.R.id.button2)
        val appController = AppController.instance
        textView.typeface = appController!!.fontRegular

        button1?.typeface = appController!!.fontExBold
        button2?.typeface = appController!!.fontExBold
        button1?.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed))
        button2?.setTextColor(ContextCompat.getColor(mContext, R.color.colorSecondaryBrand))

    }

    /**
     * Sends the logout POST through the shared Volley queue. The listener parses the body as JSON
     * and acts only when err_code equals "valid" ignoring case, so any other code, a parse failure
     * or a network error leaves the local session as it was.
     */
    private fun requestLogout() {

        val listener = Response.Listener<String> { response ->
            try {
                val responseJson = JSONObject(response)
                Log.d("online_or_offline", responseJson.toString())


                var err_code = responseJson.getString("err_code")
                if (err_code.equals("valid", ignoreCase = true)) {
                    val appController = AppController.instance
                    // finishAffinity closes this activity and those below it in the same task, so
                    // once LoginActivity starts, the back button cannot return to signed-in
                    // screens.
                    appController!!.signOut()
                    (mContext as FragmentActivity).finishAffinity()
                    val intent = Intent(mContext, LoginActivity::class.java)
                    mContext.startActivity(intent)
                    (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        //here I have created a object request
        //explicitly we are defining the request method as post
        val stringRequest = object : StringRequest(Request.Method.POST, "https://api.vendor-portal.example/api/vendor/logout", listener,
                Response.ErrorListener { it.printStackTrace() }) {
            override fun getParams(): Map<String, String> {
                //creating a hash map for parameters
                val params = HashMap<String, String>()

                //putting parameters to the hashmap
                //what parameters we want to send to the server, we have to define that here

                val appController = AppController.instance
                // This throws if instance, user or accessToken is null, at the point Volley builds
                // the request body.
                params["access_token"] = appController!!.user!!.accessToken!!

                // only the parameter names are logged, never the token
                Log.d("logout", params.keys.toString())

                //returning the parameters
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()

                val token = IConstants.JwtKeys.token_key
                // The Authorization header is added only when token_key is non-null; otherwise the
                // request carries no extra headers.
                if (token != null) {

                    headers["Authorization"] = "Bearer $token"

                }


                return headers
            }


        }


        stringRequest.setShouldCache(false)
        // Caching is off and the timeout is 20000 ms with 0 retries, so a logout that times out is
        // not resent.
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)


        //adding the string request to request queue
        AppController.instance!!.addToRequestQueue(stringRequest)

    }

    /**
     * Holds the title view and the row root; the root receives the click listener in
     * onBindViewHolder.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {


        var tvTitle: TextView = convertView.findViewById(R.id.tvTitle)
        var view: View = convertView

    }

}
