/*
 * Lists pre-request order items with a name, a quantity and an editable amount. Typed amounts are
 * written back into unit_price on the same list objects passed in, so the caller reads the bids
 * from that list. Each ViewHolder keeps its current TextWatcher so that a recycled row can detach
 * it before its text is reset.
 */
package `in`.cmt.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.cmt.R
import `in`.cmt.models.PreQuestOrdersItem_Model

import java.util.ArrayList

class BiddingAmountAdapter(private val context: Context, val list :ArrayList<PreQuestOrdersItem_Model>)
    : RecyclerView.Adapter<BiddingAmountAdapter.ViewHolder>(){

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val itemName : TextView = itemView.findViewById(R.id.itemName)
        val itemQty : TextView = itemView.findViewById(R.id.itemQty)
        val amount : EditText = itemView.findViewById(R.id.amount)
        /**
         * This is null until the first bind, then holds the watcher attached to amount so the next
         * bind can remove it.
         */
        var watcher : TextWatcher? = null

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v : View = LayoutInflater.from(parent.context).inflate(R.layout.bid_item_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item : PreQuestOrdersItem_Model = list[position]
        holder.itemName.setText(item.food_item)
        holder.itemQty.setText("Qty: " + item.qty)

        // A recycled row drops the watcher of the item it showed before, then shows this item's amount.
        holder.watcher?.let { holder.amount.removeTextChangedListener(it) }
        // No watcher is attached while the stored amount is filled in, so filling the field writes
        // nothing back into any item.
        holder.amount.setText(item.unit_price)
        holder.watcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change stores the field's whole current text as a string, unparsed;
                // clearing the field stores an empty string.
                list[position].unit_price = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        }
        holder.amount.addTextChangedListener(holder.watcher)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
