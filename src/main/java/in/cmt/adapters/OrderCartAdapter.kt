/*
 * Binds the cart lines of an order into item_food_selection rows and works out each line's
 * displayed total. Each bind sets the name, the quantity and a Picasso-loaded image, using
 * default_img as both placeholder and fallback, then sets the veg icon. It then builds the tvTax
 * text and sums unit price times quantity, the add-ons and, when flagged, the item tax. The price
 * text written early is replaced by that sum at the end.
 */
package `in`.cmt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso

import `in`.cmt.R
import `in`.cmt.helpers.Cart

class OrderCartAdapter(private val mContext: Context, private val data_set: ArrayList<Cart>) : RecyclerView.Adapter<OrderCartAdapter.MyViewHolder>() {
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var viewHeaderLine: View
        var imgType: ImageView
        var tvName: TextView
        var tvTax: TextView
        var tvItemQty: TextView
        var tvApplicablePrice: TextView
        var itemImg: ShapeableImageView

        init {
            viewHeaderLine = convertView.findViewById(R.id.viewHeaderLine)
            imgType = convertView.findViewById(R.id.imgType)
            tvName = convertView.findViewById(R.id.tvName)
            tvTax = convertView.findViewById(R.id.tvTax)
            tvItemQty = convertView.findViewById(R.id.tvItemQty)
            tvApplicablePrice = convertView.findViewById(R.id.tvApplicablePrice)
            itemImg = convertView.findViewById(R.id.itemImg)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_food_selection, viewGroup, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val cart = data_set[position]
        viewHolder.tvName.text = cart.name
        viewHolder.tvItemQty.text = "x " + cart.qty
        viewHolder.tvApplicablePrice.text = "\u20b9" + cart.total_amount
        Picasso.get()
                .load(cart.image)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .fit()
                .into(viewHolder.itemImg)
        // Hiding the top divider on the first row only puts a line between rows but none above the
        // list. The else branch restores the divider on reused views.
        if (position == 0) {
            viewHolder.viewHeaderLine.visibility = View.GONE
        } else {
            viewHolder.viewHeaderLine.visibility = View.VISIBLE
        }
        // A null foodType or one that is neither "Veg" nor "Non Veg" shows no icon, so a reused
        // view never keeps the previous row's icon.
        if (cart.foodType.equals("Veg", ignoreCase = true)) {
            viewHolder.imgType.setImageResource(R.drawable.icon_veg)
        } else if (cart.foodType.equals("Non Veg", ignoreCase = true)) {
            viewHolder.imgType.setImageResource(R.drawable.icon_non_veg)
        } else {
            viewHolder.imgType.setImageDrawable(null)
        }
        // Worked example: applicablePrice 100 and qty 2 give 200; add_ons_amount 30 adds 15 per
        // unit times 2, for 230. With the tax flag set and item_tax_amount 18.5, the row shows
        // ₹248.50.
        var amount = cart.applicablePrice * cart.qty
        var taxText = ""
        // Each pass overwrites taxText, so only the last add-on's name is shown.
        if (!cart.add_ons.isEmpty()) {
            for (add_ons in cart.add_ons) {
                taxText = "Add-on itme - " + add_ons.item_name
            }
            viewHolder.tvTax.text = taxText
            viewHolder.tvTax.visibility = View.VISIBLE
        } else {
            viewHolder.tvTax.visibility = View.GONE
        }
        // Dividing by qty and multiplying back by it leaves add_ons_amount as the add-on total
        // when the division is exact.
        val addOnsPerUnit = cart.add_ons_amount / cart.qty
        amount = amount + addOnsPerUnit * cart.qty
        // Item tax is added and shown only when following_individual_item_tax is "yes"; otherwise
        // tvTax keeps the add-on text or stays hidden.
        if (cart.following_individual_item_tax == "yes") {
            // item_tax_amount must be non-null whenever the flag is "yes", or the !! throws. It is
            // added once per line, not once per unit.
            amount = amount + cart.item_tax_amount!!.toFloat()
            // This replaces the add-on text built above, and each add-on's details are appended
            // after the GST line instead.
            taxText = "GST - " + cart.item_tax_percentage + "%" + " | " + "\u20b9" + " " + cart.item_tax_amount
            if (!cart.add_ons.isEmpty()) {
                for (add_ons in cart.add_ons) {
                    // Add-on GST is the percentage over 100 times price times qty, so 5% on ₹40 x
                    // 2 gives 4.00. It is only displayed and is not added to amount.
                    // tax_percentage, price and qty must all be non-null.
                    val addOnTax = add_ons.tax_percentage!!.toFloat() / 100 * (add_ons.price!!.toFloat() * add_ons.qty!!.toFloat())
                    taxText += "\n\nItem name - ${add_ons.item_name}" +
                            "\nAmount and Unity - \u20b9 ${add_ons.price}x${add_ons.qty}" +
                            "\nGST - ${add_ons.tax_percentage}%" +
                            "\nTotal GST Amount - \u20b9 ${String.format("%.2f", addOnTax)}"
                }
            }
            viewHolder.tvTax.text = taxText
            viewHolder.tvTax.visibility = View.VISIBLE
        }
        viewHolder.tvApplicablePrice.text = "\u20b9" + String.format("%.2f", amount)
    }

    override fun getItemCount(): Int {
        return data_set.size
    }
}
