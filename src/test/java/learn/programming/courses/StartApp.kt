package learn.programming.courses

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import learn.programming.courses.ui.auth.AuthActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as a user does: its launcher activity with the real App, in Robolectric, against
 * the API at -Dapi.base.url. With -Demail and -Dpassword it signs in. It prints what the screen
 * shows. Not part of the test run: the README's start command runs it by name.
 */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        println("Started ${activity.javaClass.simpleName}")
        val email = System.getProperty("email")
        val password = System.getProperty("password")
        if (email != null && password != null) {
            activity.findViewById<EditText>(R.id.emailAddressForLogin)!!.setText(email)
            activity.findViewById<EditText>(R.id.passwordForLogin)!!.setText(password)
            activity.findViewById<View>(R.id.signIn)!!.performClick()
            val end = System.currentTimeMillis() + 10_000
            val layouts = listOf(R.id.emailAddressForLoginLayout, R.id.passwordInputLayout).map { activity.findViewById<TextInputLayout>(it)!! }
            while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null &&
                ShadowDialog.getLatestDialog() == null && layouts.all { it.error.isNullOrEmpty() }) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog()?.let { show(it.window!!.decorView, "Dialog: ") }
            shadowOf(activity).nextStartedActivity?.let { intent ->
                println("Opened ${intent.component?.className}")
                // The next screen runs as it does on a device, and shows what it has after its calls.
                val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                val shown = System.currentTimeMillis() + 3_000
                while (System.currentTimeMillis() < shown) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(50)
                }
                show(next.window.decorView, "")
                return
            }
        }
        show(activity.window.decorView, "")
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextInputLayout -> println("$indent${view.hint}: '${view.editText?.text}'" + (view.error?.let { "  error: $it" } ?: ""))
            is EditText -> return
            is TextView -> if (view.text.isNotEmpty()) println("$indent[${view.text}]" + if (view.isEnabled) "" else " (disabled)")
            is ProgressBar -> if (!view.isIndeterminate) println("$indent(${view.progress}%)")
        }
        if (view is ViewGroup && view !is TextInputLayout) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
