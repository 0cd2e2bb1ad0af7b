/*
 * Binds a list of Order records into RecyclerView rows built from item_order. Tapping a row's
 * button opens OrderActivity for that order. Each bind fills the reference, item summary and
 * count, and shows the scheduled-delivery block only for "order_later" orders. The constructor's
 * context both loads the blink animation and starts the activity, so it has to be a
 * FragmentActivity.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import `in`.cmt.R
import `in`.cmt.helpers.NotificationUtils
import `in`.cmt.helpers.Order
import `in`.cmt.order.OrderActivity

class OrderAdapter(private val data_set: ArrayList<Order>, private val mContext: Context) : RecyclerView.Adapter<OrderAdapter.MyViewHolder>() {
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var tvRefID: TextView
        var tvItemsText: TextView
        var tvItems: TextView
        var tvAmount: TextView
        var btnViewMore: Button
        var tvOrderType: TextView
        var tvServiceDate: TextView
        var orderTypeView: LinearLayout

        init {
            tvRefID = convertView.findViewById(R.id.tvRefID)
            tvItemsText = convertView.findViewById(R.id.tvItemsText)
            tvItems = convertView.findViewById(R.id.tvItems)
            tvAmount = convertView.findViewById(R.id.tvAmount)
            btnViewMore = convertView.findViewById(R.id.btnViewMore)
            tvOrderType = convertView.findViewById(R.id.tvOrderType)
            tvServiceDate = convertView.findViewById(R.id.tvServiceDate)
            orderTypeView = convertView.findViewById(R.id.orderTypeView)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_order, viewGroup, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val order = data_set[position]
        viewHolder.tvRefID.text = "Order ID #" + order.refID
        viewHolder.tvItemsText.text = order.cartItemsTxt
        viewHolder.tvItems.text = "Items : " + order.cartItems
        // Only the exact string "order_later" shows the block. The three visibility calls restore
        // views that a reused holder may have hidden, and any other type hides the whole
        // orderTypeView container.
        if (order.order_type == "order_later") {
            viewHolder.tvOrderType.text = "Order Later"
            viewHolder.tvServiceDate.visibility = View.VISIBLE
            viewHolder.tvOrderType.visibility = View.VISIBLE
            viewHolder.orderTypeView.visibility = View.VISIBLE
            // The service date sits inside a font tag, so HtmlCompat renders it in red after the
            // plain label.
            val htmlText = "Delivery On :<font color='#e40000'> " + order.service_date + "</font>"
            viewHolder.tvServiceDate.text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.blink)
            viewHolder.tvOrderType.startAnimation(animation)
        } else {
            viewHolder.orderTypeView.visibility = View.GONE
        }
        viewHolder.tvAmount.text = "Total : \u20b9 " + order.grandTotal
        // The total text is filled in, but this view is always hidden in the row.
        viewHolder.tvAmount.visibility = View.GONE
        viewHolder.btnViewMore.setOnClickListener {
            NotificationUtils.instance?.stopNotificationSound()
            // The ref ID is read from data_set at the bound position when the tap happens, not at
            // bind time, and is passed to OrderActivity under the "ref_id" extra. The casts below
            // throw ClassCastException if mContext is not a FragmentActivity.
            val refId = data_set[position].refID
            val intent = Intent(mContext, OrderActivity::class.java)
            intent.putExtra("ref_id", refId)
            (mContext as FragmentActivity).startActivity(intent)
            (mContext as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    override fun getItemCount(): Int {
        // Both branches give data_set.size, so an empty list yields zero rows.
        return if (data_set.size == 0) 0 else data_set.size
    }
}
