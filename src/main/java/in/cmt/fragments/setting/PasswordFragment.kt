/*
 * A settings screen lets the user change their password. onCreateView inflates the form, binds
 * three input fields and their wrapping layouts, and wires the submit button. On click, checkData
 * validates the fields and stops at the first failure; only a full pass lets changePassword post
 * the current, new and confirm values. The response listener parses JSON, and on success it stores
 * the new password in shared preferences and closes the activity. setScreenLoader dims the form
 * and shows a progress bar while the request runs, and it expects the host activity to be a
 * PlainActivity.
 */
package `in`.cmt.fragments.setting

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants

import org.json.JSONException
import org.json.JSONObject

class PasswordFragment : Fragment() {
    val TAG = "Password_Fragment"

    var rootView: View? = null
    /**
     * Each TextInputLayout shows the validation error for the edit text it wraps. These fields are
     * assigned in onCreateView and later read with !!, so no method that uses them may run before
     * it.
     */
    var viewCurrentPwd: TextInputLayout? = null
    var etCurrentPwd: TextInputEditText? = null
    var viewNewPwd: TextInputLayout? = null
    var etNewPwd: TextInputEditText? = null
    var viewCnfPwd: TextInputLayout? = null
    var etCnfPwd: TextInputEditText? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_password, container, false)

        // The title is set only while the fragment is attached, because requireActivity would
        // throw otherwise.
        if (activity != null) requireActivity().title = "Update password"

        viewCurrentPwd = rootView!!.findViewById(R.id.viewCurrentPwd)
        etCurrentPwd = rootView!!.findViewById(R.id.etCurrentPwd)
        viewNewPwd = rootView!!.findViewById(R.id.viewNewPwd)
        etNewPwd = rootView!!.findViewById(R.id.etNewPwd)
        viewCnfPwd = rootView!!.findViewById(R.id.viewCnfPwd)
        etCnfPwd = rootView!!.findViewById(R.id.etCnfPwd)

        // This must come after the findViewById calls above, since setTypeface dereferences every
        // field with !!.
        setTypeface()

        val btnSubmit: Button = rootView!!.findViewById(R.id.btnSubmit)
        btnSubmit.setOnClickListener {
            hideKeyboard(btnSubmit)
            // A failed check leaves its error message on the form and sends no request.
            if (!checkData()) return@setOnClickListener
            changePassword()
        }

        // This starts with the loader hidden and passes 0 to the activity's userInteraction.
        setScreenLoader(0)

        return rootView
    }

    private fun changePassword() {
        setScreenLoader(1)
        val mResponseListener = Response.Listener { response: String ->
            if (activity == null) return@Listener
            setScreenLoader(0)
            try {
                val jsonObject = JSONObject(response)
                Log.d(TAG, jsonObject.toString())
                // The comparison ignores case, so "VALID" also counts as success. Any other
                // err_code skips the save and only shows the server message.
                if (jsonObject.getString("err_code")
                        .equals("valid", ignoreCase = true) && activity != null
                ) {
                    val editor =
                        requireActivity().getSharedPreferences(AppController.PREFS, Context.MODE_PRIVATE)
                            .edit()
                    // The confirm field is saved, and checkData has already ensured it equals the
                    // new password.
                    editor.putString(AppController.USER_PASSWORD, etCnfPwd!!.text.toString())
                    editor.apply()
                    requireActivity().finish()
                    requireActivity().overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
                }
                (activity as PlainActivity).setSnackBar(jsonObject.getString("message"))
            } catch (e: JSONException) {
                // A malformed body or a missing key ends up here; the loader was already hidden
                // before parsing began.
                e.printStackTrace()
            }
        }

        // Network failures and non-2xx responses come here, and the toast shows the error's
        // message text.
        val mErrorListener = Response.ErrorListener { error: VolleyError ->
            setScreenLoader(0)
            if (activity != null) Toast.makeText(
                activity, error.message, Toast.LENGTH_LONG
            ).show()
        }
        // An anonymous subclass supplies the form parameters and the Authorization header for this
        // single POST.
        val request: StringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.vendor-portal.example/api/vendor/update_password",
            mResponseListener,
            mErrorListener
        ) {
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val myParams: MutableMap<String, String> = HashMap()
                // This throws if there is no logged-in user or no access token, because of the !!
                // chain.
                myParams["access_token"] = AppController.instance!!.user!!.accessToken!!
                myParams["request_from"] = "mobile"
                myParams["current_password"] = etCurrentPwd!!.text.toString()
                myParams["password"] = etNewPwd!!.text.toString()
                myParams["password_cnf"] = etCnfPwd!!.text.toString()
                // Only the keys are logged; the values hold the token and passwords
                Log.d(TAG, myParams.keys.toString())
                return myParams
            }

            override fun getHeaders(): MutableMap<String, String>? {
                val myHeaders: MutableMap<String, String> = HashMap()
                // The header is added only when a token key exists; otherwise an empty header map
                // is sent.
                IConstants.JwtKeys.token_key?.let { myHeaders["Authorization"] = "Bearer $it" }
                return myHeaders
            }
        }
        request.setShouldCache(false)
        // The timeout is 20000 ms with 0 retries, so a timed-out POST is not sent again; with no
        // retries the backoff multiplier has no effect.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        // Enqueuing returns at once. Volley delivers the listeners later on the main thread.
        AppController.instance!!.addToRequestQueue(request)
    }


    private fun setTypeface() {
        viewCurrentPwd!!.typeface = AppController.instance!!.fontRegular
        etCurrentPwd!!.typeface = AppController.instance!!.fontRegular
        viewNewPwd!!.typeface = AppController.instance!!.fontRegular
        etNewPwd!!.typeface = AppController.instance!!.fontRegular
        viewCnfPwd!!.typeface = AppController.instance!!.fontRegular
        etCnfPwd!!.typeface = AppController.instance!!.fontRegular
    }

    /**
     * Earlier errors are cleared first so only the current failure shows. The order matters. For
     * example, current "abc123" with new "abc12" stops at the length check (5 < 6). Current, new
     * and confirm all set to "abc123" pass every check until the final one, which puts its error
     * on the new field.
     */
    private fun checkData(): Boolean {
        viewCurrentPwd?.error = null
        viewNewPwd?.error = null
        viewCnfPwd?.error = null
        val currentPwd = etCurrentPwd?.text?.toString()
        if (currentPwd.isNullOrEmpty()) {
            viewCurrentPwd?.error = "Please enter current password"
            return false
        }
        val newPwd = etNewPwd?.text?.toString()
        if (newPwd.isNullOrEmpty()) {
            viewNewPwd?.error = "Please enter new password"
            return false
        }
        if (newPwd.length < 6) {
            viewNewPwd?.error = "Please enter minimum 6 character password"
            return false
        }
        val cnfPwd = etCnfPwd?.text?.toString()
        if (cnfPwd.isNullOrEmpty()) {
            viewCnfPwd?.error = "Please enter confirm password"
            return false
        }
        if (cnfPwd.length < 6) {
            viewCnfPwd?.error = "Please enter minimum 6 character password"
            return false
        }
        if (cnfPwd != newPwd) {
            viewCnfPwd?.error = "Your confirm password and new password doesn't match"
            return false
        }
        if (currentPwd == newPwd) {
            viewNewPwd?.error = "Old password and New password should not be same"
            return false
        }
        return true
    }

    /**
     * Passing flag 0 hides the soft keyboard using the token of the button's window.
     */
    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A value of 1 shows the loader and any other value hides it; the same value goes to the
     * activity's userInteraction. If the fragment is detached, nothing happens.
     */
    private fun setScreenLoader(show: Int) {
        if (activity == null) return
        val progressBar: ProgressBar = rootView!!.findViewById(R.id.progressBar)
        val view: ScrollView = rootView!!.findViewById(R.id.mainView)
        (requireActivity() as PlainActivity).userInteraction(show)
        if (show == 1) {
            progressBar.visibility = View.VISIBLE
            progressBar.animate().alpha(1.0f)
            // The form fades to 20% opacity behind the progress bar instead of being hidden.
            view.animate().alpha(0.2f)
        } else {
            progressBar.animate().alpha(0.0f)
            progressBar.visibility = View.GONE
            view.animate().alpha(1.0f)
        }
    }
}
