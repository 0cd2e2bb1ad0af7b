/*
 * Builds the vendor order screen: it inflates a layout holding a ViewPager, a TabLayout and two
 * TextViews, fills the pager with five titled pages through PagerAdapter, and links the tabs to
 * the pager. setPager must run only after rootView has been inflated, because every view lookup
 * goes through it. Selecting a tab toggles the two TextViews, and tapping preQuestOrders starts
 * PlainActivity. The param1 and param2 arguments are read in onCreate, and the host activity
 * becomes the listener only if it implements OnFragmentInteractionListener.
 */
package `in`.cmt.fragments.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.PagerAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.Pager

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MainFragment(orderType: String = "no") : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var rootView: View? = null
    private val tabIcons = intArrayOf(R.drawable.vendor_new_order, R.drawable.vendor_pickup_order, R.drawable.vednor_out_for_delivery, R.drawable.vedor_order_delivered)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built through the constructor rather than
        // newInstance, and then both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false)
        setPager()
        return rootView
    }

    private fun setPager() {
        val pager = rootView?.findViewById<ViewPager>(R.id.pager)
        val layout = rootView?.findViewById<TabLayout>(R.id.tabs)
        var newOrders = rootView?.findViewById<TextView>(R.id.newOrders)
        var preQuestOrders = rootView?.findViewById<TextView>(R.id.preQuestOrders)

        // Starts PlainActivity with the extra type = "preReQuest".
        preQuestOrders?.setOnClickListener {
            val intent = Intent(requireActivity(), PlainActivity::class.java)
            intent.putExtra("type", "preReQuest")
            startActivity(intent)
        }

        val pagerArray = ArrayList<Pager>()

        // The range 0..4 is inclusive, so five pages are built with ids "0" to "4", and their
        // order here is the tab order; OrdersFragment.getParams compares param2 against these
        // exact titles (ignoring case), so renaming one changes the type sent to the server.
        for (i in 0..4) {
            val page = Pager()
            page.id = i.toString()
            when (i) {
                0 -> page.title = "New orders"
                1 -> page.title = "Preparing"
                2 -> page.title = "Order Ready"
                3 -> page.title = "Out For Delivery"
                4 -> page.title = "Completed"
            }
            pagerArray.add(page)
        }

        // childFragmentManager scopes the page fragments to this fragment rather than to the
        // activity.
        val pagerAdapter = PagerAdapter(childFragmentManager, requireActivity(), pagerArray)

        pager?.adapter = pagerAdapter
        // setupWithViewPager creates one tab per adapter page and takes each tab label from the
        // adapter's page title.
        layout?.setupWithViewPager(pager)
        layout?.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // Another tab hides newOrders and preQuestOrders; the first tab shows both again.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Position 0 is the "New orders" page; the listener only fires on later
                    // selections, so on first display both views keep their layout visibility.
                    if (tab!!.position != 0){
                        newOrders?.visibility = GONE
                        preQuestOrders?.visibility = GONE
                    }else{
                        newOrders?.visibility = View.VISIBLE
                        preQuestOrders?.visibility = View.VISIBLE
                    }
                }


            }
        )

        // Runs after setupWithViewPager so that the tab views it walks already exist; layout!!
        // throws if the inflated layout has no tabs view.
        changeTabsFont(layout!!)

    }

    // Walks the tab views and applies the app's semi-bold font without all-caps
    private fun changeTabsFont(tabLayout: TabLayout) {
        // Child 0 of a TabLayout is its strip holding one view per tab, and the casts assume each
        // tab view is a ViewGroup.
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setAllCaps(false)
                    // AppController.instance!! throws if the application singleton has not been
                    // set.
                    tabViewChild.typeface = AppController.instance!!.fontSemiBold


                }
            }
        }
    }

    /**
     * Forwards uri to the host only while attached; otherwise it does nothing.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface is accepted, and listener stays null.
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to an activity it has left.
        listener = null
    }





    /**
     * Implemented by the host activity to receive the uri passed to onButtonPressed.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        /**
         * Puts both strings in arguments, which the fragment manager restores on re-creation, and
         * leaves orderType at its default "no".
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
