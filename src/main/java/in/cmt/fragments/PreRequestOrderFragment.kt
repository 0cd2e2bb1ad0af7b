/*
 * Builds a three-tab order screen. onViewCreated makes one Pager per tab, with ids "0" to "2" and
 * titles, and hands the list to CustomOrderAdapter as the ViewPager's adapter. It then binds the
 * TabLayout to the ViewPager. The tab views exist only after that binding, so changeTabsFont runs
 * last: it walks them to restyle each label and attach the icon from tabIcons at the same
 * position.
 */
package `in`.cmt.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import `in`.cmt.R
import `in`.cmt.adapters.CustomOrderAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.Pager

import kotlin.math.roundToInt

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PreRequestOrderFragment : Fragment() {
    /**
     * Icons are picked by tab index, so their order must match the pager order built in
     * onViewCreated, and there must be at least as many icons as tabs.
     */
    private val tabIcons = intArrayOf(
        R.drawable.vendor_pickup_order,
        R.drawable.vednor_out_for_delivery,
        R.drawable.vedor_order_delivered)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pre_request_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.pager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)

        val pagers: ArrayList<Pager> = ArrayList()

        // Each position becomes the pager's id as a string (0 becomes "0") and also picks its
        // title, so this loop fixes the tab order that tabIcons must follow.
        for (position in 0 until 3) {
            val pager = Pager()
            pager.id = position.toString()
            when (position) {
                0 -> {
                    pager.title = "Preparing"
                }
                1 -> {
                    pager.title = "Out For Delivery"
                }

                2 -> {
                    pager.title = "Completed"
                }

            }
            pagers.add(pager)
        }

        val adapter = CustomOrderAdapter(childFragmentManager, requireActivity(), pagers)
        viewPager.adapter = adapter
        // setupWithViewPager creates the tabs from the adapter's pages, which is why the font and
        // icon pass can only run after it.
        tabLayout.setupWithViewPager(viewPager)
        changeTabsFont(tabLayout)
    }

    // Styles each tab's label and puts the tab's icon to the left of it, sized to the text.
    private fun changeTabsFont(tabLayout: TabLayout) {
        // The cast relies on the TabLayout's first child being the strip that holds one child view
        // per tab.
        val vg: ViewGroup = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount: Int = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab: ViewGroup = vg.getChildAt(j) as ViewGroup
            val tabChildCount: Int = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild: View = vgTab.getChildAt(i)
                // Only TextView children are changed; every other child of a tab view is left as
                // it is.
                if (tabViewChild is TextView) {
                    tabViewChild.isAllCaps = false
                    tabViewChild.setTypeface(AppController.instance!!.fontSemiBold)

                    // requireActivity throws when the fragment is detached, so the icon step is
                    // skipped unless an activity is present and not finishing.
                    if (activity != null && !requireActivity().isFinishing) {
                        val icon = ContextCompat.getDrawable(requireActivity(), tabIcons[j])
                        // The icon is 80% of the label's line height, rounded; a line height of
                        // 20px gives a 16px square icon.
                        val iconSize = (tabViewChild.lineHeight * 0.8).roundToInt()
                        icon!!.setBounds(0, 0, iconSize, iconSize)
                        // setCompoundDrawables uses the bounds set just above and puts the icon in
                        // the left slot only.
                        tabViewChild.setCompoundDrawables(icon, null, null, null)
                    }
                }
            }
        }
    }


}
