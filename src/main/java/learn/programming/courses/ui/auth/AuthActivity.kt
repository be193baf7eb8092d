package learn.programming.courses.ui.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.ui.helpers.startNewActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.ui.home.HomeActivity

/** The launcher: hosts LoginFragment, and is where a logout lands. */
class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val userPreferences = (application as App).userPreferences
        // The stored night mode is applied before the first screen is made; none stored is day mode.
        AppCompatDelegate.setDefaultNightMode(if (runBlocking { userPreferences.nightMode.first() } == true)
            AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        // A stored token is a session still open: it goes on to HomeActivity instead of the login form.
        if (runBlocking { userPreferences.authToken.first() } != null) return startNewActivity(HomeActivity::class.java)
        setContentView(R.layout.activity_auth)
    }
}
