/*
 * Lists the food items of a pre-request order, one row for each PreQuestOrdersItem_Model, with the
 * item name and its quantity. Each row is inflated from customzied_item_list. Both views are found
 * once per holder, so binding only sets their text. The rows follow the list given to the
 * constructor, in the same order.
 */
package `in`.cmt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.cmt.R
import `in`.cmt.models.PreQuestOrdersItem_Model

class PreQuestOrdersItemAdapter(
    private val context: Context,
    private val list: ArrayList<PreQuestOrdersItem_Model>
) :
    RecyclerView.Adapter<PreQuestOrdersItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.customzied_item_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = list[position]

        holder.itemName.text = model.food_item
        // The view named itemCost holds the quantity, so qty 3 shows as "QTY 3", and a null qty
        // shows as "QTY null".
        holder.itemCost.text = "QTY " + model.qty

    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val itemName: TextView = itemView.findViewById(R.id.itemName)
        val itemCost: TextView = itemView.findViewById(R.id.itemCost)
    }

}
