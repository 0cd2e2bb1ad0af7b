/*
 * Binds a list of StatsDataListingModel items into layout_statics_view rows, filling a title, a
 * value and an optional icon in each row. The ViewHolder looks its three views up once, and
 * onBindViewHolder only sets their contents.
 */
package `in`.cmt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.cmt.R
import `in`.cmt.models.StatsDataListingModel

class StaticsAdapter(val context: Context, val dataSet: List<StatsDataListingModel>) : RecyclerView.Adapter<StaticsAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the adapter's own context rather than the parent's; the row is not
        // attached here, which RecyclerView does itself later.
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_statics_view, parent, false)
        return ViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = dataSet[position]
        holder.tvTitle.text = (item.name)
        holder.tvValue.text = (item.value)
        // When image is null the icon is cleared, so a recycled row never keeps the previous row's
        // icon.
        if (item.image != null) {
            holder.imgIcon.setImageResource(item.image!!)
        } else {
            holder.imgIcon.setImageDrawable(null)
        }

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail at once if the layout lacks any of these ids.
         */
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)!!
        val tvValue = itemView.findViewById<TextView>(R.id.tvValue)!!
        val imgIcon = itemView.findViewById<ImageView>(R.id.imgIcon)!!
    }
}
