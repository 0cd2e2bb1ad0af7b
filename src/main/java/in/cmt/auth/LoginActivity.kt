/*
 * Runs the vendor login screen: it checks the entered username and password, posts them with
 * Volley, and on success keeps the session and opens MainActivity. The continue button runs
 * checkData, and only if it passes calls sendData; otherwise the message checkData wrote into
 * tvPasswordError is shown. sendData raises the loader with setScreenLoader(1), which also blocks
 * touches through userInteraction, and both Volley listeners call setScreenLoader(0) before acting
 * on the result. A valid reply fills a User, sets it on AppController, saves username, password
 * and token to shared preferences, and clears the task down to MainActivity.
 */
package `in`.cmt.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.textfield.TextInputEditText
import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.User
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.regex.Pattern

class LoginActivity : AppCompatActivity() {

    var etUsername: TextInputEditText? = null
    var etPassword: TextInputEditText? = null
    /**
     * Starts true, so the first tap on the toggle reveals the password and the next one masks it
     * again.
     */
    var isPasswordHidden:Boolean = true
    var tvPasswordError: TextView? = null
    var tvStoreRegister: TextView? = null
    var passwordToggle: ImageView? = null
    var btnContinue: Button? = null

    val TAG = "LOGIN_ACTIVITY"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.title = ""

        btnContinue = findViewById(R.id.btnContinue)
        passwordToggle = findViewById(R.id.passwordToggle)

        tvStoreRegister = findViewById(R.id.tvStoreRegister)

        // The handler uses etUsername, etPassword and tvPasswordError, which are only assigned
        // further down in onCreate; this works because a click can only arrive after onCreate
        // returns.
        btnContinue?.setOnClickListener {
            btnContinue?.let { hideKeyboard(it) }
            if (checkData())
                sendData()
            else
                tvPasswordError?.visibility = View.VISIBLE
        }

        tvStoreRegister?.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shopfront.example/register/store"))
            startActivity(browserIntent)
        }



        etUsername = findViewById(R.id.etUsername)
        etPassword = findViewById(R.id.etPassword)
        tvPasswordError = findViewById(R.id.tvPasswordError)
        // Starts hidden; checkData hides it again at the start of every attempt.
        tvPasswordError?.visibility = View.GONE

        passwordToggle?.setOnClickListener {
            if (isPasswordHidden) {
                etPassword?.transformationMethod = null
                // Puts the cursor after the last character once the display mode has changed.
                etPassword?.text?.let { etPassword?.setSelection(it.length) }
                passwordToggle?.setImageResource(R.drawable.ic_password_show)
                isPasswordHidden = false
            } else {
                etPassword?.transformationMethod = PasswordTransformationMethod()
                etPassword?.text?.let { etPassword?.setSelection(it.length) }
                passwordToggle?.setImageResource(R.drawable.ic_password_hide)
                isPasswordHidden = true
            }
        }

        // Starts with the loader hidden and touch input enabled.
        setScreenLoader(0)
    }

    /**
     * Stops at the first failed rule and leaves that rule's message in tvPasswordError. For
     * example, "98765" has 5 characters and gets "Please enter valid username". Any 10 characters
     * pass, letters included. A password of "abc12" fails, and "abc123" passes.
     */
    private fun checkData(): Boolean {
        tvPasswordError?.visibility = View.GONE

        val username = etUsername?.text?.toString()
        if (username.isNullOrEmpty()) {
            tvPasswordError?.text = "Please enter username"
            return false
        } else if (username.length != 10) {
            tvPasswordError?.text = "Please enter valid username"
            return false
        }

        val password = etPassword?.text?.toString()
        if (password.isNullOrEmpty()) {
            tvPasswordError?.text = "Please enter password"
            return false
        } else if (password.length < 6) {
            tvPasswordError?.text = "Please enter valid password"
            return false
        }

        return true
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * Gives false for a string made only of letters, and otherwise checks that the length is 10 to
     * 15. "abc" gives false, and "98765 43210", with 11 characters, gives true.
     */
    private fun isValidMobile(phone: String): Boolean {
        return if (!Pattern.matches("[a-zA-Z]+", phone)) {
            phone.length >= 10 && phone.length <= 15
        } else false
    }

    /**
     * A status of 1 shows the loader and dims the form to 0.2 alpha; any other value hides the
     * loader and restores full opacity.
     */
    private fun setScreenLoader(status: Int) {
        val loader = findViewById<LinearLayout>(R.id.loadingView)
        val mainView = findViewById<ScrollView>(R.id.mainView)

        userInteraction(status)

        if (status == 1) {
            loader.visibility = View.VISIBLE
            loader.animate().alpha(1f)
            mainView.animate().alpha(0.2f)
        } else {
            loader.animate().alpha(0f)
            loader.visibility = View.GONE
            mainView.animate().alpha(1f)
        }
    }

    // Blocks touch input on the window while the loader is shown
    private fun userInteraction(status: Int) {
        if (status == 1) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun sendData() {
        setScreenLoader(1)

        tvPasswordError!!.visibility = View.GONE

        // Runs after a reply arrives. The loader is hidden first, so the screen becomes usable
        // again whatever the parsing below does.
        val responseListener = Response.Listener<String> { response ->
            Log.d(TAG, "sendData: $response")
            setScreenLoader(0)

            try {
                val jsonResponse = JSONObject(response)
                Log.d(TAG, jsonResponse.toString())

                // Compares "err_code" with "valid", ignoring case. Any other value shows the
                // server's "message" under the form.
                if (jsonResponse.getString("err_code").equals("valid", ignoreCase = true)) {

                    val jData = jsonResponse.getJSONObject("data")

                    val user = User()
                    user.accessToken = jData.getString("access_token")
                    user.currency = jData.getString("currency")
                    // optBoolean gives false when the key is absent. A missing string field, by
                    // contrast, makes getString throw, and that stops the login in the catch
                    // below.
                    user.order_later = jData.optBoolean("order_later")
                    user.selfpick= jData.optBoolean("selfpick")
                    user.food_type = jData.getString("food_type")

                    // The currency is also kept in a static field on AppController, separate from
                    // the User instance.
                    AppController.currency_symbol = jData.getString("currency")
                    AppController.instance?.user = user

                    // apply() saves in the background, so startActivity does not wait for the
                    // write.
                    val editor = getSharedPreferences(AppController.PREFS, Context.MODE_PRIVATE).edit()
                    editor.putString(AppController.USER_USERNAME, "${etUsername!!.text}")
                    editor.putString(AppController.USER_PASSWORD, "${etPassword!!.text}")
                    editor.putString(AppController.ACCESS_TOKEN, jData.getString("access_token"))
                    editor.apply()

                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    overridePendingTransition(R.anim.enter, R.anim.exit)
                    // Finishes this activity and those below it in the task, so Back from
                    // MainActivity does not come back to the login form.
                    finishAffinity()

                } else {
                    tvPasswordError?.visibility = View.VISIBLE
                    tvPasswordError?.text = jsonResponse.getString("message")
                }
            } catch (e: JSONException) {
                // A reply that cannot be parsed only prints a stack trace, and the user sees no
                // message.
                e.printStackTrace()
            }
        }

        // Network failures and timeouts show Volley's error message as a long toast.
        val errorListener = Response.ErrorListener { error ->
            setScreenLoader(0)
            Toast.makeText(applicationContext, error.message, Toast.LENGTH_LONG).show()
        }

        val stringRequest = object : StringRequest(
           Method.POST, "https://www.shopfront.example/api/vendor/login",
            responseListener, errorListener
        ) {

            // Volley sends these pairs as the form-encoded body of the POST.
            @Throws(AuthFailureError::class)
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["device_type"] = "android"
                params["username"] = "${etUsername!!.text}"
                params["password"] = "${etPassword!!.text}"
                // The minus operator builds a new map without the "password" key, so the log omits
                // the password while the request still sends it.
                Log.d(TAG, (params - "password").toString())
                return params
            }

            // Adds a Bearer Authorization header only when IConstants.JwtKeys.token_key is not
            // null.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                val accessToken = IConstants.JwtKeys.token_key
                if (accessToken != null) {
                    headers["Authorization"] = "Bearer $accessToken"
                }
                return headers
            }

        }

        // Turns off response caching and sets a 20000 ms timeout with 0 retries, so each tap makes
        // one attempt.
        stringRequest.setShouldCache(false)
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // Queues the request on AppController's shared queue, and the listeners above receive the
        // result.
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

}
