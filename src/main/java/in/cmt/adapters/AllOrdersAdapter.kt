/*
 * Binds a list of Order objects to rows of layout_all_order_view, each showing the order's
 * reference id and its cart item count. A row's View Details button starts OrderActivity with that
 * order's refID in the "ref_id" extra, then plays the enter animation.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import `in`.cmt.R
import `in`.cmt.helpers.Order
import `in`.cmt.order.OrderActivity

import java.util.ArrayList

class AllOrdersAdapter(
    private val data_set: ArrayList<Order>,
    private val mContext: Context
) : RecyclerView.Adapter<AllOrdersAdapter.MyViewHolder>() {

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var tvRefID: TextView = convertView.findViewById(R.id.tvOrderId)
        var tvItems: TextView = convertView.findViewById(R.id.tvItemCount)
        var btnViewDetails: TextView = convertView.findViewById(R.id.btnViewDetails)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_all_order_view, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val order = data_set[position]
        // For example, refID 42 with cartItems 3 shows "#42" and "Items (3)".
        viewHolder.tvRefID.text = "#${order.refID}"
        viewHolder.tvItems.text = "Items (${order.cartItems})"
        // The click reads data_set at the position bound here. mContext must be a
        // FragmentActivity, or both casts throw ClassCastException.
        viewHolder.btnViewDetails.setOnClickListener { v: View? ->
            val orderIntent = Intent(mContext, OrderActivity::class.java)
            orderIntent.putExtra("ref_id", data_set[position].refID)
            (mContext as FragmentActivity).startActivity(orderIntent)
            (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    override fun getItemCount(): Int {
        return data_set.size
    }

}
