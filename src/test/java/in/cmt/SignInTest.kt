package `in`.cmt

import android.widget.EditText
import android.widget.TextView
import `in`.cmt.activity.MainActivity
import `in`.cmt.auth.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SignInTest : AppTestBase() {

    private fun login(username: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etUsername).setText(username)
        login.findViewById<EditText>(R.id.etPassword).setText(password)
        login.findViewById<TextView>(R.id.btnContinue).click()
        return login
    }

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
    }

    @Test
    fun loginFormChecksItsFields() {
        val error = { l: LoginActivity -> l.findViewById<TextView>(R.id.tvPasswordError).text.toString() }
        assertEquals("Please enter username", error(login("", SEED_PASSWORD)))
        assertEquals("Please enter valid username", error(login("12345", SEED_PASSWORD)))
        assertEquals("Please enter password", error(login(SEED_USERNAME, "")))
        assertEquals("Please enter valid password", error(login(SEED_USERNAME, "123")))
    }
}
