/*
 * Shows the credits screen. It only inflates activity_credits and has no logic of its own.
 */
package learn.programming.courses.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import learn.programming.courses.R

/** Credits, opened from its settings row. */
class CreditsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credits)
    }
}
