/*
 * Backs a Spinner with a list of KeyValue pairs and shows each pair's value text. The closed
 * spinner draws its selected row from item_spinner_2, and the open drop-down list uses
 * item_spinner. Count and item lookups read the list passed to the constructor directly.
 */
package `in`.cmt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import `in`.cmt.R
import `in`.cmt.helpers.KeyValue

import java.util.ArrayList

class LocationSpinnerAdapter(mContext: Context, resource: Int,
                             private val spinnerItems: ArrayList<KeyValue>
) : ArrayAdapter<KeyValue>(mContext, resource, spinnerItems) {
    override fun getCount(): Int {
        return spinnerItems.size
    }

    override fun getItem(position: Int): KeyValue {
        return spinnerItems[position]
    }

    /**
     * The position itself serves as the id, so ids are stable only while the list order stays the
     * same.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {

        val item = spinnerItems[position]
        var view = convertView

        // A recycled convertView is reused, so inflation happens only for the first views the
        // spinner requests.
        if (view == null) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflates with a null parent, so the layout root's own layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.item_spinner_2, null)
        }

        val tvTitle =
            view!!.findViewById<TextView>(R.id.tvTitle)
        val footerView = view.findViewById<View>(R.id.footerView)
        tvTitle.text = item.value

        return view
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {

        val item = spinnerItems[position]
        var view = convertView

        // Reuses convertView the same way as getView, but with item_spinner, so the drop-down rows
        // can look different from the closed spinner.
        if (view == null) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.item_spinner, null)
        }
        view!!.findViewById<TextView>(R.id.tvTitle).text = item.value

        return view
    }
}
