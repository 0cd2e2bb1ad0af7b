/*
 * Supplies one OrdersFragment per Pager entry to a view pager, passing the entry's id and title
 * and using the title as the tab label. The adapter keeps the list it was given rather than a
 * copy, so changes to that list show up after notifyDataSetChanged, which rebuilds every page
 * because getItemPosition returns POSITION_NONE.
 */
package `in`.cmt.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import `in`.cmt.fragments.main.OrdersFragment
import `in`.cmt.helpers.Pager

class PagerAdapter(
    manager: FragmentManager,
    internal var context: Context,
    data_set: ArrayList<Pager>
) : FragmentStatePagerAdapter(manager) {
    private val dataSet: List<Pager>
    /**
     * Both id and title of the entry must be non-null, or the !! assertions throw a
     * NullPointerException when the page is created.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        if (dataSet[position].title.equals("New orders", ignoreCase = true)) {
            fragment = OrdersFragment.newInstance(dataSet[position].id!!, dataSet[position].title!!)
        } else {
            fragment = OrdersFragment.newInstance(dataSet[position].id!!, dataSet[position].title!!)
        }
        return fragment
    }

    override fun getCount(): Int {
        return dataSet.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A null title throws here through !!, so every Pager entry needs a title before the pager
        // asks for tab labels.
        return dataSet[position].title!!
    }

    /**
     * this will force reloading all fragment on notifydatasetchange
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    init {
        this.dataSet = data_set
    }
}
