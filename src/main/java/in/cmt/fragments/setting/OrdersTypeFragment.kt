/*
 * Offers two order choices. Each opens `PlainActivity` with type "All_Orders_Type" and its own
 * `orderType` extra, and plays the enter/exit animations. The receiving activity reads these
 * extras to decide which orders to list.
 */
package `in`.cmt.fragments.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.databinding.FragmentOrdersTypeBinding

class OrdersTypeFragment : Fragment() {
    private lateinit var binder: FragmentOrdersTypeBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binder = FragmentOrdersTypeBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This button passes the `orderType` "Pre Order", while the other passes "Pre Request";
        // the two launches differ only in that value.
        binder.regularOrder.setOnClickListener {
            val intent = Intent(requireContext(), PlainActivity::class.java)
            intent.putExtra("type", "All_Orders_Type")
            intent.putExtra("orderType", "Pre Order")
            startActivity(intent)
            // `overridePendingTransition` is called right after `startActivity` so the custom
            // animation applies to this launch.
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        binder.preRequestOrder.setOnClickListener {
            val intent = Intent(requireContext(), PlainActivity::class.java)
            intent.putExtra("type", "All_Orders_Type")
            intent.putExtra("orderType", "Pre Request")
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }
}
