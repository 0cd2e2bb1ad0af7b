/*
 * Shows a form for creating or updating a menu category with a name, a priority and a recommended
 * yes/no choice. If AppController holds a menu, setData fills the form from it and the submit
 * button switches to update mode. On submit, the keyboard is hidden and checkData validates the
 * form. If it passes, sendData posts the fields with Volley while setScreenLoader shows a progress
 * bar. A response whose err_code is "valid" finishes the host activity; any other response shows
 * the server message in tvError.
 */
package `in`.cmt.menu

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.textfield.TextInputEditText
import `in`.cmt.R
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import org.json.JSONException
import org.json.JSONObject

/**
 * Keys under which newInstance stores the two string arguments and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [AddCategoryFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AddCategoryFragment : Fragment() {
    private lateinit var rootView: View

    private lateinit var mainView: ScrollView
    private lateinit var etName: TextInputEditText
    private lateinit var etPriority: TextInputEditText
    private lateinit var rgRecommended: RadioGroup
    private lateinit var tvError: TextView
    private lateinit var btnSubmit: Button
    private lateinit var progressBar: ProgressBar

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Log tag for the response and request-parameter logs.
     */
    private var TAG = "ADD_CATEGORY_FRG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is built without newInstance, and then both params
        // stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_category, container, false);

        mainView = rootView.findViewById(R.id.mainView)
        etName = rootView.findViewById(R.id.etName)
        etPriority = rootView.findViewById(R.id.etPriority)
        rgRecommended = rootView.findViewById(R.id.rgRecommended)
        tvError = rootView.findViewById(R.id.tvError)
        btnSubmit = rootView.findViewById(R.id.btnSubmit)
        progressBar = rootView.findViewById(R.id.progressBar)
        // Starts in the idle state: the form is fully visible, the progress bar is hidden and the
        // host gets userInteraction(0).
        setScreenLoader(0)


        // Nothing is sent unless checkData passes; failed validation only shows a message in
        // tvError.
        btnSubmit.setOnClickListener {
            hideKeyboard(btnSubmit)
            if (checkData()) {
                sendData()
            }
        }
        // Runs after every view is bound, because it writes into those views.
        setData()
        return rootView
    }

    private fun setData() {
        // The menu shared through AppController picks the mode: non-null means update, null means
        // add.
        val menu = AppController.instance!!.menu
        if (menu != null) {
            etName.setText(menu.name)
            etPriority.setText(menu.priority)
            // Only the value 1 selects Yes; any other value, such as 0 or 2, selects No.
            if (menu.isRecommended == 1) {
                val rb = rootView.findViewById<RadioButton>(R.id.rbYes)
                rb.isChecked = true
            } else {
                val rb = rootView.findViewById<RadioButton>(R.id.rbNo)
                rb.isChecked = true
            }
            btnSubmit.text = getString(R.string.hint_update)
            requireActivity().title = "Update category"
        } else {
            requireActivity().title = "Add category"
        }
    }

    private fun sendData() {
        // Shows the loader before the request; the success and error listeners both reset it to 0.
        setScreenLoader(1)
        val url = "https://www.shop-host.example/api/vendor/categories/add"
        val req: StringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener<String?> { response ->
            setScreenLoader(0)
            try {
                val jsonObject = JSONObject(response)
                Log.d(TAG, jsonObject.toString())
                // The check ignores case, so "VALID" also counts as success. The activity check
                // skips finishing when the fragment is already detached.
                if (jsonObject.getString("err_code").equals("valid", ignoreCase = true)) {
                    if (activity != null) {
                        requireActivity().finish()
                        requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
                    }
                } else {
                    tvError.visibility = View.VISIBLE
                    tvError.text = jsonObject.getString("message")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener { volleyError ->
            setScreenLoader(0)
            if (activity != null) {
                // A network or HTTP failure shows Volley's error message as a long toast, and the
                // form becomes usable again.
                Toast.makeText(activity, volleyError.message, Toast.LENGTH_LONG).show()
            }
        }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()

                // Both user and its accessToken are force-unwrapped, so a missing user or token
                // throws when Volley builds the body.
                val user = AppController.instance!!.user
                val accessToken = user!!.accessToken
                params["access_token"] = accessToken!!
                params["request_from"] = "mobile"
                params["name"] = etName.text.toString().trim()
                params["priority"] = etPriority.text.toString()
                // Yes maps to "1" and every other state maps to "0"; the no-selection case has
                // already been rejected by checkData.
                if (rgRecommended.checkedRadioButtonId == R.id.rbYes) {
                    params["is_recommened"] = "1"
                } else {
                    params["is_recommened"] = "0"
                }

                val menu = AppController.instance!!.menu
                if (menu != null) {
                    // The id is sent only in update mode, that is, when AppController holds a
                    // menu.
                    params["id"] = menu.id.toString()
                }
                // The access token is left out of the log
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String>? {
                val headers = HashMap<String, String>()
                // The Authorization header is added only when token_key is non-null; otherwise the
                // request goes out without extra headers.
                val tokenKey = IConstants.JwtKeys.token_key
                if (tokenKey != null) {
                    headers["Authorization"] = "Bearer " + tokenKey
                }
                return headers
            }
        }
        // With caching turned off, each submit goes to the network.
        req.setShouldCache(false)
        // Uses a 20000 ms timeout and zero retries, so a slow POST is not sent a second time.
        req.setRetryPolicy(DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        AppController.instance!!.addToRequestQueue(req)
    }

    private fun checkData(): Boolean {
        tvError.visibility = View.GONE
        var isValid = false
        // This check uses the untrimmed text, so a name of only spaces passes here, while
        // getParams sends it trimmed to an empty string. Priority is not checked at all.
        if (etName.text.toString().isEmpty()) {
            tvError.visibility = View.VISIBLE
            tvError.text = getString(R.string.hint_error_category_name)
        } else if (rgRecommended.checkedRadioButtonId == -1) {
            tvError.visibility = View.VISIBLE
            tvError.text = getString(R.string.hint_error_is_recommended);
        } else {
            isValid = true
        }
        return isValid
    }

    private fun setScreenLoader(status: Int) {
        // Returns early when the fragment is detached, since requireActivity would throw then.
        if (activity == null) {
            return;
        }
        (requireActivity() as MenuItemActivity).userInteraction(status)
        if (status == 1) {
            progressBar.visibility = View.VISIBLE
            progressBar.animate().alpha(1f)
            mainView.animate().alpha(0.0f)
        } else {
            progressBar.visibility = View.GONE
            progressBar.animate().alpha(0.0f)
            mainView.animate().alpha(1.0f)
        }
    }

    private fun hideKeyboard(view: View) {
        // Closes the soft keyboard for the window that holds the given view.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AddCategoryFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                AddCategoryFragment().apply {
                    // Arguments are stored in a Bundle so they are kept when the system recreates
                    // the fragment.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
