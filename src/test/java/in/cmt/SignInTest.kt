/*
 * Robolectric tests of sign-in, start-up and logout. Each test drives LoginActivity or
 * SplashActivity, or a settings screen, through real clicks. It then polls AppDriver.follow()
 * inside await until the next activity appears, and checks the app's shared preferences and the
 * server's set of access tokens. Tests that expect no navigation assert that follow() gives null.
 * Reads and writes of server.state() are wrapped in synchronized on that state object.
 */
package `in`.cmt

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import `in`.cmt.activity.MainActivity
import `in`.cmt.app.AppController
import `in`.cmt.auth.LoginActivity
import `in`.cmt.auth.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SignInTest : AppTestBase() {

    /**
     * Fills both fields and clicks Continue without waiting for any reply, so each caller awaits
     * whatever outcome it expects.
     */
    private fun login(username: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etUsername).setText(username)
        login.findViewById<EditText>(R.id.etPassword).setText(password)
        login.findViewById<TextView>(R.id.btnContinue).click()
        return login
    }

    /**
     * The lambda keeps the last result of follow() in a local so it can be returned once await
     * stops polling.
     */
    private fun next(what: String): Activity {
        var next: Activity? = null
        await(what) { next = AppDriver.follow(); next != null }
        return next!!
    }

    /**
     * A getter, so each use fetches the preferences again instead of holding one instance.
     */
    private val prefs get() = app.getSharedPreferences(AppController.PREFS, Context.MODE_PRIVATE)

    @Test
    fun autoLoginLandsOnTheMainScreen() {
        assertTrue(start() is MainActivity)
    }

    @Test
    fun logInWithTheSeedAccountOpensTheMainScreen() {
        login(SEED_USERNAME, SEED_PASSWORD)
        var next: android.app.Activity? = null
        await("main screen") { next = AppDriver.follow(); next != null }
        assertTrue(next is MainActivity)
        assertEquals(SEED_USERNAME, prefs.getString(AppController.USER_USERNAME, null))
        assertEquals(SEED_PASSWORD, prefs.getString(AppController.USER_PASSWORD, null))
        // The saved token must be one the server issued and still holds. The server's login
        // handler adds every token it hands out to accessTokens.
        assertTrue(synchronized(server.state()) { prefs.getString(AppController.ACCESS_TOKEN, null) in server.state().accessTokens })
    }

    @Test
    fun loginWithoutNetworkGivesTheFormBack() {
        // The network is cut before the form is submitted, so the login request itself fails.
        cutNetwork()
        val login = login(SEED_USERNAME, SEED_PASSWORD)
        // Passing means the form became usable again, the spinner is gone and no screen followed.
        await("the form back") { login.touchable }
        assertEquals(View.GONE, login.findViewById<View>(R.id.loadingView).visibility)
        assertNull(AppDriver.follow())
    }

    @Test
    fun loginFormChecksItsFields() {
        val error = { l: LoginActivity -> l.findViewById<TextView>(R.id.tvPasswordError).text.toString() }
        // Every case, the username ones too, reports its message in the password error view.
        assertEquals("Please enter username", error(login("", SEED_PASSWORD)))
        assertEquals("Please enter valid username", error(login("12345", SEED_PASSWORD)))
        assertEquals("Please enter password", error(login(SEED_USERNAME, "")))
        assertEquals("Please enter valid password", error(login(SEED_USERNAME, "123")))
    }

    @Test
    fun refusedLoginShowsTheServerMessage() {
        val error = login(SEED_USERNAME, "wrong-password").findViewById<TextView>(R.id.tvPasswordError)
        // This is the message the server's login handler throws when the username or password does
        // not match.
        await("the refusal") { error.isShown && error.text.toString() == "Invalid username or password" }
        assertNull(AppDriver.follow())
    }

    @Test
    fun splashWithoutSavedCredentialsLoadsTheConfigAndOpensLogin() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(next("the login screen") is LoginActivity)
        assertEquals(2, AppController.instance!!.appConfig!!.vendor_home_ui_version)
    }

    @Test
    fun autoLoginWithRefusedCredentialsFallsBackToLogin() {
        // commit() writes synchronously, so the refused credentials are stored before the splash
        // reads them.
        prefs.edit().putString(AppController.USER_USERNAME, SEED_USERNAME)
            .putString(AppController.USER_PASSWORD, "wrong-password").commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(next("the login screen") is LoginActivity)
    }

    @Test
    fun outdatedAppMustUpdateFromTheStore() {
        // The server's version check answers "valid" with the update message for any numeric
        // current_version below 3.
        synchronized(server.state()) { server.state().latestVersion = 3 }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        await("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppDriver.texts(dialog.window!!.decorView).containsAll(
            listOf("New updates", "A new version of the app is available. Please update to continue.", "OK")))
        // The dialog cannot be cancelled, so back does not let the user skip the update.
        assertFalse(shadowOf(dialog).isCancelable)
        assertNull(AppDriver.follow())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).click()
        var store: Intent? = null
        await("the store") { store = shadowOf(app as android.app.Application).nextStartedActivity; store != null }
        assertEquals("market://details?id=${app.packageName}", store!!.dataString)
    }

    @Test
    fun logoutFromSettingsEndsTheSession() {
        val settings = openPlain("setting")
        // Taken before logout, because the logout clears the user.
        val token = AppController.instance!!.user!!.accessToken
        val list = settings.shown().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.settle(0.2)
        // The list is measured and laid out by hand so its rows get view holders.
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, and the !!
        // would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { AppDriver.texts(it) == listOf("Logout") }.click()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppDriver.texts(dialog.window!!.decorView).containsAll(listOf("Are you sure you want to logout?", "Logout", "Cancel")))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).click()
        assertTrue(next("the login screen") is LoginActivity)
        assertNull(AppController.instance!!.user)
        assertNull(prefs.getString(AppController.USER_USERNAME, null))
        assertNull(prefs.getString(AppController.ACCESS_TOKEN, null))
        // The server's logout handler removes the posted access_token, so the old token no longer
        // counts.
        assertFalse(synchronized(server.state()) { token in server.state().accessTokens })
    }
}
