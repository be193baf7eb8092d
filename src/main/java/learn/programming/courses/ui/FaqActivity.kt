/*
 * Shows the FAQ panel, where each of its three buttons toggles its own answer row.
 */
package learn.programming.courses.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.OptionsPanelBinding

/** Frequently asked questions, opened from the settings row; a question's button shows or hides its answer. */
class FaqActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The panel is inflated without a parent, and setContentView then attaches its root.
        val binding = OptionsPanelBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        listOf(binding.firstButton to binding.extraRowOne, binding.secondButton to binding.extraRowTwo,
            binding.thirdButton to binding.extraRowThree).forEach { (button, answer) ->
            button.setOnClickListener {
                // A VISIBLE row becomes GONE, and any other state becomes VISIBLE, so a row that
                // starts INVISIBLE opens on the first tap.
                answer.visibility = if (answer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
