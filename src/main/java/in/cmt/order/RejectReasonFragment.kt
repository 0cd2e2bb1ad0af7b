/*
 * Asks for a reason, hands the text to the listener set by the caller, and then pops itself so the
 * previous screen returns. An empty field shows a snackbar instead. A non-empty reason is passed
 * on only when a listener is set and an activity is attached; otherwise the tap does nothing. The
 * newInstance arguments are stored in onCreate but not read elsewhere.
 */
package `in`.cmt.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import `in`.cmt.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class RejectReasonFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Assigned by OrderDetailFragment right after construction and not part of the arguments
     * bundle.
     */
    var listener: OnRejectReasonListener? = null
    var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_reject_reason, container, false)
        val etReason = rootView!!.findViewById<EditText>(R.id.etReason)
        val btnSubmit: Button = rootView!!.findViewById(R.id.btnSubmit)
        btnSubmit.setOnClickListener { v: View ->
            hideKeyboard(v)
            // Only an empty string is refused; whitespace alone counts as a reason.
            if (etReason.text.toString().isNotEmpty()) {
                if (listener != null && activity != null) {
                    listener!!.onRejectReasonInteraction(etReason.text.toString())
                    // The listener runs first, so the reject request is already queued when the
                    // pop takes this screen away.
                    requireActivity().supportFragmentManager.popBackStack()
                }
            } else {
                val snackbar = Snackbar
                    .make(v, "Please enter your reason", Snackbar.LENGTH_LONG)
                snackbar.setAction("Ok") {
                    snackbar.dismiss()
                }
                snackbar.show()
            }
        }
        return rootView
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    interface OnRejectReasonListener {
        fun onRejectReasonInteraction(reason: String)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): RejectReasonFragment {
            val fragment = RejectReasonFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
