/*
 * Shows vendor statistics as a list, each row with a count, a name and an icon loaded by Picasso.
 * Tapping a row whose model has a non-empty type opens PlainActivity with an OrderList request for
 * that model, using enter and exit animations.
 */
package `in`.cmt.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.models.VendorTodayStatsModel

/**
 * Rows are bound straight from dataSet by position, so any change to the list needs a notify call
 * before the rows update.
 */
class VendorTodayStatsAdapter(
    val context: Context,
    val dataSet: MutableList<VendorTodayStatsModel>
) : RecyclerView.Adapter<VendorTodayStatsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Passing parent gives the row its layout params, while attachToRoot is false because
        // RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_vendor_order_stats_view, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binder(dataSet[position])
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    inner class ViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvCount: TextView = itemView.findViewById(R.id.tvCount)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var image: ImageView = itemView.findViewById(R.id.image)
        var mainView: RelativeLayout = itemView.findViewById(R.id.mainView)

        fun binder(model: VendorTodayStatsModel) {
            tvCount.text = model.order_count
            tvName.text = model.name
            Picasso.get().load(model.icon).into(image)
            // Holders are recycled, so each bind sets a new listener that replaces the one for the
            // row's previous model.
            mainView.setOnClickListener {
                // Rows with a null or empty type still show but ignore taps.
                if (!model.type.isNullOrEmpty()) {
                    val intent = Intent(context, PlainActivity::class.java)
                    intent.putExtra("type", "OrderList")
                    // The model is passed whole as a Serializable extra.
                    intent.putExtra("OrderList", model)
                    // The transition has to follow startActivity to apply to this launch, and
                    // context must be a FragmentActivity for the cast.
                    context.startActivity(intent)
                    (context as FragmentActivity).overridePendingTransition(
                        R.anim.enter,
                        R.anim.exit
                    )
                }

            }
        }

    }

}
