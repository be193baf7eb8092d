/*
 * Checks logging in through the real App and AuthActivity under Robolectric against a stub API
 * server. JUnit makes a new instance for each test, so each test gets its own server. Before each
 * test, resetApp empties the app's stored state, the server starts and the app is pointed at it. A
 * test fills both fields and taps sign in, then polls with waitUntil for the next started
 * activity, a field error or a dialog.
 */
package learn.programming.courses.ui.auth

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.resetApp
import learn.programming.courses.signIn
import learn.programming.courses.ui.home.HomeActivity
import learn.programming.courses.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ApiServer

/** Logging in through the real App and AuthActivity, against the stub API server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * The address is read from baseUrl() once the server has started.
     */
    private val server = ApiServer(0)

    @Before
    fun startServer() {
        // Reset first, so a token stored by an earlier test does not send AuthActivity straight to
        // home.
        resetApp()
        server.start()
        RemoteDataSource.BASE_URL = server.baseUrl()
    }

    @After
    fun stopServer() = server.stop()

    private fun launch(): AuthActivity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()

    private fun AuthActivity.field(id: Int) = findViewById<TextInputEditText>(id)!!
    private fun AuthActivity.layout(id: Int) = findViewById<TextInputLayout>(id)!!

    /**
     * Taps sign in with these values; the result arrives later, so callers wait for it.
     */
    private fun AuthActivity.signIn(email: String, password: String) {
        field(R.id.emailAddressForLogin).setText(email)
        field(R.id.passwordForLogin).setText(password)
        findViewById<android.view.View>(R.id.signIn)!!.performClick()
    }


    @Test
    fun rightCredentialsSaveTheTokenAndOpenHome() {
        val activity = launch()
        activity.signIn("student@example.com", "secret123")
        // peek leaves the intent in place for nextStartedActivity to take below.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        // Home is started with the clear-task flag, so the login screen is not kept behind it.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val token = runBlocking { (activity.application as App).userPreferences.authToken.first() }
        // The stored token has three dot-separated parts, as a JSON Web Token has.
        assertEquals(3, token!!.split(".").size)
    }

    @Test
    fun aStoredTokenStartsOnHome() {
        signIn("student@example.com")
        // Read with no wait, so home must be started during setup, from the token signIn stored.
        val started = shadowOf(launch()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun signInWaitsForBothFields() {
        val activity = launch()
        val signIn = activity.findViewById<android.view.View>(R.id.signIn)!!
        assertFalse(signIn.isEnabled)
        activity.field(R.id.emailAddressForLogin).setText("student@example.com")
        assertFalse(signIn.isEnabled)
        // A password of only spaces keeps the button disabled.
        activity.field(R.id.passwordForLogin).setText("   ")
        assertFalse(signIn.isEnabled)
        activity.field(R.id.passwordForLogin).setText("secret123")
        assertTrue(signIn.isEnabled)
    }

    @Test
    fun wrongPasswordMarksThePasswordAndUnknownEmailTheEmail() {
        val activity = launch()
        activity.signIn("student@example.com", "wrong")
        waitUntil { activity.layout(R.id.passwordInputLayout).error?.isNotEmpty() == true }
        assertEquals(activity.getString(R.string.login_error_warning_password), activity.layout(R.id.passwordInputLayout).error)

        // The same activity retries with an unknown email; this error goes to the email field
        // instead.
        activity.signIn("nobody@example.com", "secret123")
        waitUntil { activity.layout(R.id.emailAddressForLoginLayout).error?.isNotEmpty() == true }
        assertEquals(activity.getString(R.string.login_error_warning_email), activity.layout(R.id.emailAddressForLoginLayout).error)
        // Neither failed attempt started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun removedDeviceShowsTheWarningDialog() {
        val activity = launch()
        activity.signIn("blocked@example.com", "secret123")
        // A blocked account gets a dialog instead of a field error or home.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.login_error_device_remove), dialog.findViewById<TextView>(R.id.textViewMsg)!!.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
