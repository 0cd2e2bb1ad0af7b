/*
 * Confirmation dialog that shows a message and reports the user's choice through
 * ICallBack.delegates before it closes itself. The message and callback arrive through the
 * constructor rather than through fragment arguments, so only a dialog built in code has them, and
 * onCreate checks savedInstanceState to catch a rebuilt one. onStart widens the window and sets
 * its animation once the dialog window exists.
 */
package `in`.cmt.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import `in`.cmt.R
import `in`.cmt.databinding.FragmentPopUpDialogBinding
import `in`.cmt.helpers.ICallBack

/**
 * Shows content with OK and Cancel buttons. OK calls the callback with true, Cancel with false.
 * The defaults let the framework rebuild it; a rebuilt one has lost its callback and closes.
 */
class PopUPDialogFragment(val content: String = "", val callback: ICallBack? = null) : DialogFragment() {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binder: FragmentPopUpDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
        if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window is available by then. The width fills the
        // screen and the height follows the content.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setLayout(
            (ViewGroup.LayoutParams.MATCH_PARENT),
            (ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = FragmentPopUpDialogBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binder.tvContent.text = content
        binder.cancelBtn.setOnClickListener {
            callback?.delegates(false)
            dismiss()
        }
        binder.okayBtn.setOnClickListener {
            callback?.delegates(true)
            dismiss()
        }
    }
}
