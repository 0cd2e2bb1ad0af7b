/*
 * Supplies Menu entries to a Spinner from the list passed in, showing each entry's name. The
 * closed spinner and its drop-down rows inflate the same item_spinner layout but style it
 * differently. The closed view gets the bg_edit_text background and hides the footer. Drop-down
 * rows clear the background and hide the indicator.
 */
package `in`.cmt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import `in`.cmt.R
import `in`.cmt.helpers.Menu

class MenuSpinnerAdapter(mContext: Context, resource: Int, private val spinnerItems: ArrayList<Menu>) : ArrayAdapter<Menu>(mContext, resource, spinnerItems) {
    override fun getCount(): Int {

        return spinnerItems.size
    }

    override fun getItem(position: Int): Menu {
        return spinnerItems[position]
    }

    /**
     * Ids are the row position, so they shift whenever the list is reordered or changed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val data = spinnerItems[position]
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout is inflated with no parent, so its root layout params are not applied; a
            // reused view skips this step and is only restyled below.
            convertView = inflater.inflate(R.layout.item_spinner, null)
        }
        val tvTitle = convertView!!.findViewById<TextView>(R.id.tvTitle)
        val footerView = convertView.findViewById<View>(R.id.footerView)
        val spinnerView = convertView.findViewById<RelativeLayout>(R.id.spinnerView)
        spinnerView.background = ContextCompat.getDrawable(context, R.drawable.bg_edit_text)
        tvTitle.text = data.name
        footerView.visibility = View.GONE
        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val data = spinnerItems[position]
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.item_spinner, null)
        }
        val tvTitle = convertView!!.findViewById<TextView>(R.id.tvTitle)
        val spinnerView = convertView.findViewById<RelativeLayout>(R.id.spinnerView)
        val spinnerIndicator = convertView.findViewById<ImageView>(R.id.spinnerIndicator)
        // Drop-down rows clear the background and indicator but leave footerView as the layout
        // sets it.
        spinnerView.background = null
        spinnerIndicator.visibility = View.GONE
        tvTitle.text = data.name
        return convertView
    }
}
