/*
 * Lists add-on items by name and price. Delete clicks are handed to callBack.delegates with the
 * item id and the row position, and removeItem drops a row by its position. Edit opens
 * MenuItemActivity with type "add_addOn_item" and the whole model as "payload".
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import `in`.cmt.R
import `in`.cmt.databinding.LayoutItemQuantityViewBinding
import `in`.cmt.helpers.ICallBack
import `in`.cmt.menu.MenuItemActivity
import `in`.cmt.models.ItemAddonModel

class ItemAddonAdapter(
    val context: Context,
    val dataSet: MutableList<ItemAddonModel>,
    val callBack: ICallBack
): RecyclerView.Adapter<ItemAddonAdapter.ViewHolder>() {
    inner class ViewHolder(val binder: LayoutItemQuantityViewBinding): RecyclerView.ViewHolder(binder.root) {
        fun binding(model: ItemAddonModel) {
            binder.tvItemName.text = model.name
            // Puts the rupee sign before the raw price value, with no number formatting.
            binder.tvItemPrice.text = "\u20B9${model.price}"
            binder.deleteItem.setOnClickListener {
                // adapterPosition is read at click time, so it reflects any shifts since binding.
                // RecyclerView reports -1 for a row that is already being removed.
                callBack.delegates(model.id, adapterPosition)
            }
            binder.editItem.setOnClickListener {
                val intent = Intent(context, MenuItemActivity::class.java)
                intent.putExtra("type", "add_addOn_item")
                // Passing the model as an extra compiles only because ItemAddonModel is
                // Serializable or Parcelable, and the receiving screen gets a copy.
                intent.putExtra("payload", model)
                context.startActivity(intent)
                (context as FragmentActivity).overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    = ViewHolder(LayoutItemQuantityViewBinding
        .inflate(LayoutInflater.from(context), parent, false))


    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.binding(dataSet[position])

    /**
     * pos must be a valid index, or removeAt throws. notifyDataSetChanged rebinds every row, so
     * the positions later handed to the callback match the shortened list.
     */
    fun removeItem(pos: Int){
        dataSet.removeAt(pos)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataSet.size
}
