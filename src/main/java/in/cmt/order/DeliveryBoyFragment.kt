/*
 * Collects a delivery person's name and mobile number, hands them to the listener set by the
 * caller, and then pops itself off the back stack. A submit tap hides the keyboard and runs
 * checkData. It calls onDeliveryBoyInteraction only when both fields are non-empty, an activity is
 * attached and a listener is set. The id it passes is always null.
 */
package `in`.cmt.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import `in`.cmt.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DeliveryBoyFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Assigned by OrderDetailFragment right after construction and not part of the arguments
     * bundle; while it is null, a valid submit does nothing and the form stays open.
     */
    var listener: OnDeliveryBoyListener? = null
    private var rootView: View? = null
    private var etName: TextInputEditText? = null
    private var etMobile: TextInputEditText? = null
    private var tvError: TextView? = null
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
        rootView = inflater.inflate(R.layout.fragment_delivery_boy, container, false)
        etName = rootView!!.findViewById(R.id.etName)
        etMobile = rootView!!.findViewById(R.id.etMobile)
        tvError = rootView!!.findViewById(R.id.tvError)
        // Starts hidden and is shown only by checkData after a failed check.
        tvError!!.visibility = View.GONE
        val btnSubmit: Button = rootView!!.findViewById(R.id.btnSubmit)
        btnSubmit.setOnClickListener { v: View ->
            hideKeyboard(v)
            if (checkData() && activity != null) {
                if (listener != null) {
                    listener!!.onDeliveryBoyInteraction(
                        null, etName!!.text.toString(),
                        etMobile!!.text.toString()
                    )
                    // The listener runs before the pop, so the caller's request is already queued
                    // when this form leaves the screen.
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
        return rootView
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Name is checked before mobile, so with both empty only the name message shows; only an empty
     * string fails, and whitespace passes.
     */
    private fun checkData(): Boolean {
        var pass = false
        var alertStr = ""
        if (etName!!.text.toString().isEmpty()) {
            alertStr = "Please enter driver name!"
        } else if (etMobile!!.text.toString().isEmpty()) {
            alertStr = "Please enter driver mobile number!"
        } else {
            pass = true
        }
        if (!pass) {
            tvError!!.visibility = View.VISIBLE
            tvError!!.text = alertStr
            return false
        }
        return true
    }

    interface OnDeliveryBoyListener {
        /**
         * name and mobile are the raw field text, and this fragment always passes id as null.
         */
        fun onDeliveryBoyInteraction(id: String?, name: String, mobile: String)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DeliveryBoyFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
