package learn.programming.courses.ui.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import learn.programming.courses.R

/** The launcher: hosts LoginFragment, and is where a logout lands. */
class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
    }
}
