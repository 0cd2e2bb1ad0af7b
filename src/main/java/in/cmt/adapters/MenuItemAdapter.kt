/*
 * Binds a list of Menu entries to RecyclerView cards that show type icon, image, price, name,
 * description and an availability switch. Card taps, the two buttons and the popup menu store the
 * chosen item in AppController and open MenuItemActivity with a "type" extra that selects the
 * screen. Toggling the switch, directly or through the popup, runs updateItem, which posts the new
 * availability through the shared Volley queue. On a parsed reply the item's available flag is
 * updated and the server message is shown in a Snackbar. The context must be a FragmentActivity
 * for the screen transitions and the Snackbar to work.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import `in`.cmt.R
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.Menu
import `in`.cmt.menu.MenuItemActivity

import org.json.JSONException
import org.json.JSONObject

class MenuItemAdapter(private val data_set: ArrayList<Menu>, private val mContext: Context) :
    RecyclerView.Adapter<MenuItemAdapter.MyViewHolder>() {

    val TAG = "MENU_ITEM_ADAPTER"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {

        val menuItem = data_set[position]
        // foodType must be non-null or this throws; only a case-insensitive "Veg" gets the veg
        // icon, and every other value gets the non-veg icon.
        if(menuItem.foodType!!.equals("Veg", true)){
            viewHolder.imgType.setImageResource(R.drawable.icon_veg)
        }else{
            viewHolder.imgType.setImageResource(R.drawable.icon_non_veg)
        }

        // The image view is removed from layout when there is no image URL, so the card doesn't
        // keep an empty gap.
        if (!menuItem.image.isNullOrEmpty()) {
            viewHolder.imgProduct.visibility = View.VISIBLE
            Picasso.get().load(menuItem.image).into(viewHolder.imgProduct)
        } else {
            viewHolder.imgProduct.visibility = View.GONE
        }
        // A fresh popup is built on every bind and anchored to the whole card; its changeActive
        // title is set further down from the item's availability.
        val popupMenu = PopupMenu(mContext, viewHolder.view)
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.mark_menu, popupMenu.menu)
        popupMenu.gravity = Gravity.END
        viewHolder.threeDots.setOnClickListener {
            popupMenu.show()

            popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.changeActive -> {
                        // performClick toggles the switch and fires its click listener, so
                        // choosing this entry also sends the availability update to the server.
                        viewHolder.switchBtn.performClick()
                        val title: String
                        // The faded overlay marks an unavailable item; the title is flipped to
                        // offer the opposite action next, e.g. after hiding the overlay the item
                        // is available and the entry reads "Inactive <name>".
                        if (viewHolder.fadedView.visibility == View.VISIBLE) {
                            viewHolder.fadedView.visibility = View.GONE
                            title = "Inactive ${menuItem.name}"
                        } else {
                            viewHolder.fadedView.visibility = View.VISIBLE
                            title = "Active ${menuItem.name}"
                        }
                        popupMenu.menu.findItem(R.id.changeActive).title = title
                    }
                    R.id.navAddAddons -> {
                        // MenuItemActivity gets the item itself through AppController and only the
                        // id through the intent; nothing is stored if the instance is null.
                        AppController.instance?.menuItem = menuItem
                        val intent = Intent(mContext, MenuItemActivity::class.java);
                        intent.putExtra("type", "add_ons")
                        intent.putExtra("id", menuItem.id)
                        mContext.startActivity(intent)
                        (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
                    }
                    R.id.navAddQuantity -> {
                        AppController.instance?.menuItem = menuItem
                        val intent = Intent(mContext, MenuItemActivity::class.java);
                        intent.putExtra("type", "item_quantities")
                        intent.putExtra("id", menuItem.id)
                        mContext.startActivity(intent)
                        (mContext as FragmentActivity).overridePendingTransition(
                            R.anim.enter,
                            R.anim.exit
                        );
                    }
                    else -> {
                    }
                }
                true
            }
        }
        // Example: an actualPrice of 120 is shown as "₹120".
        val rupeeSign = "\u20B9"
        viewHolder.tvPrice.text = "$rupeeSign${menuItem.actualPrice}"
        viewHolder.tvName.text = menuItem.name
        if (menuItem.description.isNullOrEmpty()) {
            viewHolder.tvDescription.visibility = View.GONE
        } else {
            viewHolder.tvDescription.visibility = View.VISIBLE
        }
        // The text is set even when the view is hidden, so a later visible state never shows stale
        // text.
        viewHolder.tvDescription.text = menuItem.description

        viewHolder.switchBtn.isChecked = menuItem.available
        val title: String;
        // The popup title names the action the user can take, so an available item offers
        // "Inactive <name>" and an unavailable one offers "Active <name>".
        if (menuItem.available) {
            viewHolder.fadedView.visibility = View.GONE
            title = "Inactive ${menuItem.name}"
        } else {
            viewHolder.fadedView.visibility = View.VISIBLE
            title = "Active ${menuItem.name}"
        }
        popupMenu.menu.findItem(R.id.changeActive).title = title;


        viewHolder.mainView.setOnClickListener {
            AppController.instance?.menuItem = menuItem
            val intent = Intent(mContext, MenuItemActivity::class.java);
            intent.putExtra("type", "add_item")
            intent.putExtra("id", menuItem.id)
            mContext.startActivity(intent)
            (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit);
        }


        viewHolder.btnAddQuantity.setOnClickListener {
            AppController.instance?.menuItem = menuItem
            val intent = Intent(mContext, MenuItemActivity::class.java);
            intent.putExtra("type", "item_quantities")
            intent.putExtra("id", menuItem.id)
            mContext.startActivity(intent)
            (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        viewHolder.btnAddOns.setOnClickListener {
            AppController.instance?.menuItem = menuItem
            val intent = Intent(mContext, MenuItemActivity::class.java);
            intent.putExtra("type", "add_ons")
            intent.putExtra("id", menuItem.id)
            mContext.startActivity(intent)
            (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit);
        }


        // Toggling the switch posts the new availability state
        viewHolder.setOnSwitchClickListener(View.OnClickListener {
            // The id must be non-null or this listener throws.
            val id: String = menuItem.id!!

            // isChecked is read after the click has already toggled the switch, so the value sent
            // is the new state.
            updateItem(id, viewHolder.switchBtn.isChecked, menuItem)
        })
    }

    override fun getItemCount(): Int {
        return data_set.size
    }

    /**
     * Looks up every child view once per inflated card so binding only sets values.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var imgProduct: ImageView = convertView.findViewById(R.id.imgProduct);
        var imgType: ImageView = convertView.findViewById(R.id.imgType);
        var tvPrice: TextView = convertView.findViewById(R.id.tvPrice);
        var tvName: TextView = convertView.findViewById(R.id.tvName);
        var tvDescription: TextView = convertView.findViewById(R.id.tvDescription);
        var btnAddQuantity: TextView = convertView.findViewById(R.id.btnAddQuantity)
        var btnAddOns: TextView = convertView.findViewById(R.id.btnAddOns)
        var fadedView: View = convertView.findViewById(R.id.fadedView)
        var switchBtn: SwitchCompat = convertView.findViewById(R.id.switchBtn)
        var mainView: CardView = convertView.findViewById(R.id.mainView)
        var threeDots: ImageView = convertView.findViewById(R.id.threeDots)

        /**
         * Kept as the popup anchor used in onBindViewHolder.
         */
        var view: View

        init {
            this.view = convertView
        }

        /**
         * Replaces any listener left from an earlier bind, so a recycled card posts only for the
         * item now bound.
         */
        fun setOnSwitchClickListener(clickListener: View.OnClickListener) {
            switchBtn.setOnClickListener(clickListener)
        }

    }

    /**
     * Posts availability for one item and updates the local Menu only after the reply parses as
     * JSON.
     */
    private fun updateItem(id: String, status: Boolean, menuItem: Menu) {
        val strReq: StringRequest =
            object : StringRequest(Method.POST, "https://www.app.example/api/vendor/food_items/mark_food_item_as_sold_out_or_available",
                Response.Listener { response ->
                    try {
                        val obj = JSONObject(response)
                        Log.d(TAG, obj.toString())
                        // The flag changes only after the JSON parses; a network error or
                        // unparsable body leaves it as it was while the switch stays toggled.
                        menuItem.available = status
                        val message = obj.getString("message")
                        setSnackBar(message)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, Response.ErrorListener { error ->
                    Toast.makeText(mContext, error.message, Toast.LENGTH_LONG).show()
                }) {
                // Volley sends these as form-encoded POST body fields.
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> =
                        HashMap()
                    // Needs AppController, a logged-in user and an access token, each non-null, or
                    // building the request throws.
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!
                    params["request_from"] = "mobile"
                    params["id"] = id
                    // Sent as the text "true" or "false".
                    params["available"] = status.toString()
                    // The access token is filtered out so it never reaches the log.
                    Log.d(TAG, params.filterKeys { it != "access_token" }.toString())
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> =
                        HashMap()
                    // The Authorization header is added only when this key is non-null; otherwise
                    // the request goes without it.
                    val token = IConstants.JwtKeys.token_key
                    if (token != null) {
                        params["Authorization"] = "Bearer $token"
                    }
                    return params
                }
            }
        // Caching is off so every toggle reaches the server.
        strReq.setShouldCache(false)
        // 20000 ms timeout and 0 retries, so a slow POST is never sent twice.
        strReq.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        // Enqueued on the app-wide queue; the listeners above run when the reply or error arrives.
        AppController.instance!!.addToRequestQueue(strReq)
    }

    /**
     * Anchors to the activity's content view, so mContext must be a FragmentActivity; the OK
     * action only dismisses the bar.
     */
    fun setSnackBar(message: String){
        val snackbar = Snackbar
            .make((mContext as FragmentActivity).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar.setAction("OK") { snackbar.dismiss() }
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show()
    }
}
