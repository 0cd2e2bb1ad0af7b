/*
 * A settings screen that loads the user's saved bank account from the server, fills five text
 * fields with it, and posts edited values back. When the view is created, the inputs and their
 * error labels are bound, the submit button is wired so that verifyInput must pass before sendData
 * runs, and getBankDetails is started at once. Both requests are Volley POSTs that send the user's
 * access token as a form parameter and add a bearer header when a key exists. Each request shows
 * the loader before it is queued and hides it on reply or error. The record id from the load is
 * kept so that a later save can send it back.
 */
package `in`.cmt.fragments.setting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants

import org.json.JSONObject

class BankDetailsFragment : Fragment() {

    private var TAG = "Bank_Details"

    private var mainView: ScrollView? = null

    /**
     * Set only by a successful getBankDetails reply. sendData sends it as "id" only when it is
     * non-empty, so a save made before the load returns goes without an id.
     */
    private var bank_id: String? = null

    private var accName: EditText? = null
    private var accNumber: EditText? = null
    private var branchName: EditText? = null
    private var branchLocation: EditText? = null
    private var ifsc_code: EditText? = null
    private var btnSubmit: Button? = null
    private var progressBar: ProgressBar? = null

    /**
     * Each label pairs with the input above it. verifyInput shows one label at a time and hides
     * all of them only when every field passes.
     */
    private var accNameError: TextView? = null
    private var accNumberError: TextView? = null
    private var branchNameError: TextView? = null
    private var branchError: TextView? = null
    private var ifscError: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bank_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireActivity throws when the fragment is detached, so the title is set only while it
        // is attached.
        if (activity != null) {
            requireActivity().setTitle("Bank Details")
        }

        accName = view.findViewById(R.id.accName)
        accNumber = view.findViewById(R.id.accNumber)
        branchName = view.findViewById(R.id.branchName)
        branchLocation = view.findViewById(R.id.branchLocation)
        ifsc_code = view.findViewById(R.id.ifsc_code)
        btnSubmit = view.findViewById(R.id.btnSubmit)
        progressBar = view.findViewById(R.id.progressBar)

        accNameError = view.findViewById(R.id.accNameError)
        accNumberError = view.findViewById(R.id.accNumberError)
        branchNameError = view.findViewById(R.id.branchNameError)
        branchError = view.findViewById(R.id.branchError)
        ifscError = view.findViewById(R.id.ifscError)

        btnSubmit?.setOnClickListener {
            if (!verifyInput()) {
                return@setOnClickListener
            } else {
                sendData()
            }

        }
        // The load runs every time the view is created, so the server values overwrite whatever
        // the fields held before.
        getBankDetails()
    }

    /**
     * Checks the fields in screen order and stops at the first empty one. For example, with the
     * name filled and the number empty, only accNumberError is shown and false is returned without
     * checking the later fields. Labels shown on an earlier attempt stay visible until a fully
     * valid submit hides all five. Text made only of spaces counts as filled, because only isEmpty
     * is tested.
     */
    private fun verifyInput(): Boolean {
        if (accName!!.text.toString().isEmpty()) {
            accNameError!!.visibility = View.VISIBLE
            accNameError!!.text = "Enter account name"
            return false
        } else if (accNumber!!.text.toString().isEmpty()) {
            accNumberError!!.visibility = View.VISIBLE
            accNumberError!!.text = "Enter your account number"
            return false
        } else if (branchName!!.text.toString().isEmpty()) {
            branchNameError!!.visibility = View.VISIBLE
            branchNameError!!.text = "Enter branch naame"
            return false
        } else if (branchLocation!!.text.toString().isEmpty()) {
            branchError!!.visibility = View.VISIBLE
            branchError!!.text = "Enter branch"
            return false
        } else if (ifsc_code!!.text.toString().isEmpty()) {
            ifscError!!.visibility = View.VISIBLE
            ifscError!!.text = "Enter IfSC code"
            return false
        } else {
            accNameError!!.visibility = View.GONE
            accNumberError!!.visibility = View.GONE
            branchNameError!!.visibility = View.GONE
            branchError!!.visibility = View.GONE
            ifscError!!.visibility = View.GONE
        }

        return true
    }

    private fun getBankDetails() {

        // The loader is shown before the request is queued and is cleared when the reply or the
        // error arrives.
        setScreenLoader(1)

        // The inline subclass lets getParams and getHeaders build the form body and headers at the
        // moment Volley sends the request.
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST,
            "https://www.vendor-portal.example/api/vendor/bank_details",
            Response.Listener { response ->
                Log.d(TAG, "getBankDetails: $response")

                setScreenLoader(0)

                try {
                    val jsonObject = JSONObject(response)
                    val errCode = jsonObject.getString("err_code")
                    // Only an exact, case-sensitive "valid" fills the fields. Any other code
                    // leaves them as they are.
                    if (errCode.equals("valid", ignoreCase = false)) {
                        val jsonArray = jsonObject.getJSONArray("data")
                        // Only the first entry of the data array is read. An empty array throws,
                        // the catch below absorbs it, and the fields stay unchanged.
                        val json = jsonArray.getJSONObject(0)
                        accName?.setText(json.getString("account_name"))
                        accNumber?.setText(json.getString("account_number"))
                        branchName?.setText(json.getString("bank_name"))
                        branchLocation?.setText(json.getString("branch"))
                        ifsc_code?.setText(json.getString("ifsc_code"))
                        // Kept so that the next save refers to this same record.
                        bank_id = json.getString("id")

                    }
                } catch (e: Exception) {
                    // Bad JSON or a missing key is only printed. The loader has already been
                    // hidden above.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { setScreenLoader(0) }
        ) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // The !! throws if there is no app instance, user or token when Volley builds the
                // body.
                params["access_token"] = AppController.instance!!.user?.accessToken!!

                // The access token is kept out of the log
                Log.d(TAG, "getParams: ${params - "access_token"}")
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: HashMap<String, String> = HashMap()
                // The Authorization header is added only when token_key is non-null. Otherwise the
                // map goes out empty.
                IConstants.JwtKeys.token_key?.let {
                    headers["Authorization"] = "Bearer $it"
                }
                return headers
            }
        }.apply { setShouldCache(false) }
        // A 20-second timeout with zero retries means a timed-out POST is not resent.
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    private fun sendData() {

        setScreenLoader(1)

        val stringRequest: StringRequest = object : StringRequest(
            Method.POST,
            "https://www.vendor-portal.example/api/vendor/bank_details/add",
            Response.Listener { response ->
                setScreenLoader(0)

                Log.d(TAG, "sendData: $response")

                try {
                    val jsonObject = JSONObject(response)
                    val errCode = jsonObject.getString("err_code")

                    // This check ignores case, so "VALID" also counts as success.
                    if (errCode.equals("valid", ignoreCase = true)) {
                        // Leaves the screen first, then shows the server's message as a toast
                        // through the activity.
                        requireActivity().onBackPressed()
                        Toast.makeText(requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show()

                    } else {
                        // On any other code, the server's message appears in a snackbar and the
                        // user stays on the form to correct it.
                        val message = jsonObject.getString("message")
                        setSnackBar(message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { setScreenLoader(0) }
        ) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // Without a stored id, the body carries no "id" key at all.
                if (!bank_id.isNullOrEmpty()) {
                    params["id"] = bank_id.toString()
                }

                params["access_token"] = AppController.instance!!.user?.accessToken!!
                // The text is read when Volley calls getParams, so it is whatever the fields hold
                // when the request is sent.
                params["account_name"] = accName?.text.toString()
                params["account_number"] = accNumber?.text.toString()
                params["bank_name"] = branchName?.text.toString()
                params["branch"] = branchLocation?.text.toString()
                params["ifsc_code"] = ifsc_code?.text.toString()

                // The access token is kept out of the log
                Log.d(TAG, "getParams: ${params - "access_token"}")
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: HashMap<String, String> = HashMap()
                IConstants.JwtKeys.token_key?.let {
                    headers["Authorization"] = "Bearer $it"
                }
                return headers
            }
        }.apply { setShouldCache(false) }
        stringRequest.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Anchored to the activity's content root rather than to this fragment's view.
     */
    fun setSnackBar(message: String) {
        val snackbar = Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        )
        snackbar.show()
    }

    /**
     * A status of 1 means loading and any other value means done. The same value is passed to
     * PlainActivity.userInteraction. The cast throws if the host activity is of another type.
     */
    private fun setScreenLoader(status: Int) {

        // Replies can arrive after the fragment has been detached. Returning here keeps
        // requireActivity from throwing.
        if (activity == null) return

        requireActivity().let {
            val isLoading = status == 1
            (it as PlainActivity).userInteraction(status)
            if (isLoading) {
                progressBar?.visibility = View.VISIBLE
                progressBar?.animate()?.alpha(1.0f)
                mainView?.animate()?.alpha(0.2f)
            } else {
                // The fade starts and visibility becomes GONE in the same call, so the bar is
                // hidden at once.
                progressBar?.animate()?.alpha(0.0f)
                progressBar?.visibility = View.GONE
                mainView?.animate()?.alpha(1.0f)
            }
        }
    }
}
