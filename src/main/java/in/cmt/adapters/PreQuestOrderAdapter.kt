/*
 * Shows pre-request orders as cards with the bid status, delivery date, order id and a
 * comma-joined summary of the items. Whether the view-bid button appears depends on bid_status and
 * bid_done. Tapping the button, or tapping the card when a bid is already done, stores the order's
 * ref_id in AppController.ref_id and then opens PlainActivity with type "preQuest_Details" and the
 * bid flag. The ref_id travels only through that shared field, not in the intent extras, so it
 * must be set before startActivity.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.models.PreQuestItemModel

class PreQuestOrderAdapter(
    private val context: Context,
    private val list: ArrayList<PreQuestItemModel>
) :
    RecyclerView.Adapter<PreQuestOrderAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.new_prequest_order, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = list[position]

        // The three rows are made visible on every bind, whatever state the layout or a previous
        // bind left them in.
        holder.orderId_View?.visibility = View.VISIBLE
        holder.orderTimeView?.visibility = View.VISIBLE
        holder.orderStatusView?.visibility = View.VISIBLE

        // The holder fields come from findViewById as platform types, so the safe calls skip any
        // view the layout does not contain instead of throwing.
        holder.status?.text = model.bid_status
        holder.orderDateTitle?.text = "Delivery Date"
        holder.date?.text = model.delivery_date
        holder.type?.text = "Pre Request"
        holder.orderId?.text = "#${model.order_id}"
        val itemLines = ArrayList<String>()

        // One entry per food item, e.g. "Rice X 2 Qty".
        for (i in 0 until model.food_items.size) {
            // A null food_item throws here through !!. A qty is written as it is, so a null qty
            // prints "null".
            itemLines.add(
                "${model.food_items[i].food_item!!} X ${model.food_items[i].qty} Qty"
            )
        }

        // List.toString wraps entries in brackets and joins with ", "; stripping the brackets
        // leaves only the joined entries, e.g. "Rice X 2 Qty, Dal X 1 Qty".
        holder.orderedItems?.text = itemLines.toString().replace("[", "").replace("]", "")

        // The button shows only while bidding is open and no bid is placed yet.
        if (model.bid_status.equals("Bidding Closed")) {
            holder.viewBid?.visibility = View.GONE
        } else {
            holder.viewBid?.visibility = View.VISIBLE
        }

        // Worked case: with bid_status "Open" and bid_done true, the view is first shown by the
        // branch above and then hidden here. With bid_status "Bidding Closed" and bid_done false,
        // it stays hidden.
        if (model.bid_done) {
            holder.bidStatus?.text = "Bid Place"
            holder.viewBid?.visibility = View.GONE
        } else {
            holder.bidStatus?.text = "Bid Not Place"
            // The closed check is repeated so that this branch does not show again a button the
            // earlier branch hid.
            if (!model.bid_status.equals("Bidding Closed")) holder.viewBid?.visibility = View.VISIBLE
        }

        // The listener is replaced on every bind, so a recycled holder always opens the order that
        // is bound to it now.
        holder.viewBid?.setOnClickListener {
            val intent = Intent(context, PlainActivity::class.java)
            intent.putExtra("type", "preQuest_Details")
            intent.putExtra("bidStatus", model.bid_done)
            AppController.ref_id = model.ref_id
            context.startActivity(intent)
        }
        // A tap on the card does nothing unless a bid has been placed, so orders without a bid
        // open only through the button.
        holder.itemView.setOnClickListener {
            if (model.bid_done) {
                val intent = Intent(context, PlainActivity::class.java)
                intent.putExtra("type", "preQuest_Details")
                intent.putExtra("bidStatus", model.bid_done)
                AppController.ref_id = model.ref_id
                context.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val orderTimeView = itemView.findViewById<LinearLayout>(R.id.orderTimeView)
        val orderId_View = itemView.findViewById<LinearLayout>(R.id.orderId_View)
        val orderStatusView = itemView.findViewById<LinearLayout>(R.id.orderStatusView)
        val orderId = itemView.findViewById<TextView>(R.id.id)
        val type = itemView.findViewById<TextView>(R.id.type)
        val date = itemView.findViewById<TextView>(R.id.date)
        val bidStatus = itemView.findViewById<TextView>(R.id.bidStatus)
        val status = itemView.findViewById<TextView>(R.id.status)
        val orderDateTitle = itemView.findViewById<TextView>(R.id.orderDateTitle)
        val viewBid = itemView.findViewById<TextView>(R.id.viewBid)
        val orderedItems = itemView.findViewById<TextView>(R.id.orderedItems)

    }

}
