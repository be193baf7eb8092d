package learn.programming.courses.ui.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import learn.programming.courses.R

/** The signed-in user's home, opened after login with the task cleared. */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }
}
