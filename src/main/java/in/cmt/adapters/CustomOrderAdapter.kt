/*
 * Feeds a ViewPager one CustomOrdersFragment per Pager entry. Each fragment is built from that
 * entry's id and title, and the same title is used as the page title.
 */
package `in`.cmt.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import `in`.cmt.fragments.main.CustomOrdersFragment
import `in`.cmt.helpers.Pager

import java.util.ArrayList

class CustomOrderAdapter(
    manager: FragmentManager, internal var context: Context,
    data_set: ArrayList<Pager>
):FragmentStatePagerAdapter(manager) {
    private val dataSet:List<Pager> = data_set

    override fun getItem(position: Int): Fragment {
        // Both id and title must be non-null, or the !! throws NullPointerException when the pager
        // asks for the page.
        val id = dataSet[position].id!!
        val title = dataSet[position].title!!
        return CustomOrdersFragment.newInstance(id, title)

    }

    override fun getCount(): Int {
        return dataSet.size
    }
    /**
     * Returning POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged.
     * Each fragment is then rebuilt from the current dataSet.
     */
    override fun getItemPosition(value: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return dataSet[position].title!!
    }

}
