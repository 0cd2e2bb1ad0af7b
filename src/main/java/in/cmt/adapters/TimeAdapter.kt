/*
 * Backs a spinner of KeyValue items, showing each item's value while the key stays available to
 * callers through getItem. The closed view and the dropdown rows both come from item_spinner. The
 * closed view gets the bg_edit_text background. Each dropdown row drops that background and hides
 * spinnerIndicator, so the list rows show only their text.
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
import `in`.cmt.helpers.KeyValue

class TimeAdapter(mContext: Context, resource: Int, private val spinnerItems: ArrayList<KeyValue>) : ArrayAdapter<KeyValue>(mContext, resource, spinnerItems) {

    override fun getCount(): Int {
        return spinnerItems.size
    }

    override fun getItem(position: Int): KeyValue {


        return spinnerItems[position]
    }

    /**
     * Ids are positions, so they do not follow an item when the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getView(position: Int, mView: View?, parent: ViewGroup): View {

        val data = spinnerItems[position]
        var mView = mView
        if (mView == null) {
            mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_spinner, null)!!
        }

        val title = mView.findViewById(R.id.tvTitle) as TextView
        val spinnerView = mView.findViewById(R.id.spinnerView) as RelativeLayout
        // The background is set on every bind, so a recycled view gets it back even if it was
        // cleared before.
        spinnerView.background = ContextCompat.getDrawable(context, R.drawable.bg_edit_text)



        title.text = data.value
        return mView
    }

    override fun getDropDownView(position: Int, mView: View?, parent: ViewGroup): View {
        var mView = mView
        val data = spinnerItems[position]

        if (mView == null) {
            mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_spinner, null)!!
        }

        val title = mView.findViewById(R.id.tvTitle) as TextView
        title.text = data.value

        val spinnerView = mView.findViewById(R.id.spinnerView) as RelativeLayout
        val spinnerIndicator = mView.findViewById(R.id.spinnerIndicator) as ImageView
        // Both are reset on every dropdown bind because a reused row view keeps whatever
        // background and indicator state it had.
        spinnerView.background = null
        spinnerIndicator.visibility = View.GONE

        return mView
    }


}
