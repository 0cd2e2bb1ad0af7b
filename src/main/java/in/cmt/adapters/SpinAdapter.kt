/*
 * Backs a spinner of plain strings, using item_spinner for both the closed view and the dropdown
 * rows. The two are told apart by footerView, which is hidden in the closed view and shown in each
 * dropdown row. The closed view also gets black text and fixed padding, and both views take their
 * text straight from spinnerItems by position.
 */
package `in`.cmt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import `in`.cmt.R

class SpinAdapter(context: Context, resource: Int, private val spinnerItems: ArrayList<String>) : ArrayAdapter<String>(context, resource, spinnerItems) {

    override fun getCount(): Int {
        return spinnerItems.size
    }

    override fun getItem(position: Int): String {


        return spinnerItems[position]
    }

    /**
     * The id is just the position, so ids shift whenever items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView
        if (convertView == null) {
            // Inflated with no parent, so layout params from the XML root are not applied.
            convertView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_spinner, null)!!
        }

        val title = convertView.findViewById(R.id.tvTitle) as TextView

        val footerView = convertView.findViewById<View>(R.id.footerView)

        footerView.visibility = View.GONE

        title.text = spinnerItems[position]
        title.setTextColor(ContextCompat.getColor(context,android.R.color.black))

        // Padding is in pixels: 30 on the left, 100 on the right and none at the top or bottom.
        title.setPadding(30, 0, 100, 0)


        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView
        if (convertView == null) {
            convertView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_spinner, null)!!
        }

        val title = convertView.findViewById(R.id.tvTitle) as TextView
        val footerView = convertView.findViewById<View>(R.id.footerView)

        footerView.visibility = View.VISIBLE
        title.text = spinnerItems[position]
        return convertView
    }


}
