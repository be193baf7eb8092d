package learn.programming.courses

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import learn.programming.courses.ui.auth.AuthActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as a user does: its launcher activity with the real App, in Robolectric, against
 * the API at -Dapi.base.url. With -Demail and -Dpassword it signs in. Several e-mails, comma
 * separated, sign in one after another: before each next one the app is started again, on the
 * stored session, and logs out from Settings (with -Dnight, night mode is turned on in Settings
 * before that start). It prints what each screen shows. Not part of the test run: the README's
 * start command runs it by name.
 */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // The first start runs even without -Demail. Then it only prints the launcher and whatever
        // screens it opens.
        var screen = shown(started(""))
        val password = System.getProperty("password")
        // A sign-in happens only when the screen reached is AuthActivity. A start on a stored
        // session skips it.
        System.getProperty("email")?.split(",")?.forEachIndexed { i, email ->
            if (i > 0) {
                if (System.getProperty("night") != null) {
                    // Night mode is switched on the running home screen. The next start then shows
                    // whether the app applies the stored choice.
                    settings(screen).findViewById<View>(R.id.dayNightMode)!!.performClick()
                    idle(1_000)
                    println("Turned night mode on in Settings")
                }
                screen = shown(started(" again"))
                println("Logging out from Settings")
                // This waits up to 10 s for the logout to open the next screen.
                screen = shown(settings(screen).apply { findViewById<View>(R.id.linerLayoutLogout)!!.performClick() }, 10_000)
            }
            // Without -Dpassword, screens are only shown and never signed in.
            if (password != null && screen is AuthActivity) screen = signIn(screen, email, password)
        }
    }

    /** The activities running, as a device's task holds them. */
    private val task = mutableListOf<ActivityController<out Activity>>()

    /** Runs the intent's activity; an intent that clears the task first ends the task's activities, as a device does. */
    private fun run(intent: Intent): Activity {
        // FLAG_ACTIVITY_CLEAR_TASK ends every running activity before the new one starts, as on a
        // device.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) end()
        // setup runs create, start, postCreate, resume and visible before the activity is
        // returned.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { task += it }.get()
    }

    private fun end() {
        // Each activity gets pause, stop and destroy in device order. Clearing the list keeps a
        // later end from destroying them twice.
        task.forEach { it.pause().stop().destroy() }
        task.clear()
    }

    /**
     * The launcher, started with the real App; it tells the night mode it applied. Started again,
     * it is a new process: the screens have ended and no night mode is set before the start.
     */
    private fun started(again: String): Activity {
        // A new process starts with no night mode set, so the static default is reset before the
        // start.
        if (again.isNotEmpty()) end().also { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) }
        return run(Intent(RuntimeEnvironment.getApplication(), AuthActivity::class.java)).also {
            // The mode is read after setup, so it reports what the app applied while starting.
            println("Started ${it.javaClass.simpleName}$again, night mode " + if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) "on" else "off")
        }
    }

    /** Opens Settings from the bottom navigation of the home screen. */
    private fun settings(home: Activity): Activity = home.apply {
        // Selecting the item navigates as a tap does. Idling lets the fragment change run.
        findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.settingsFragment
        idle(1_000)
    }

    private fun signIn(activity: Activity, email: String, password: String): Activity {
        activity.findViewById<EditText>(R.id.emailAddressForLogin)!!.setText(email)
        activity.findViewById<EditText>(R.id.passwordForLogin)!!.setText(password)
        activity.findViewById<View>(R.id.signIn)!!.performClick()
        // This waits up to 10 s for any outcome: a next activity, a dialog or a field error. With
        // none, it stops at the deadline.
        val end = System.currentTimeMillis() + 10_000
        val layouts = listOf(R.id.emailAddressForLoginLayout, R.id.passwordInputLayout).map { activity.findViewById<TextInputLayout>(it)!! }
        while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null &&
            ShadowDialog.getLatestDialog() == null && layouts.all { it.error.isNullOrEmpty() }) idle(50)
        // One more idle delivers what the answer posted before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog()?.let { show(it.window!!.decorView, "Dialog: ") }
        return shown(activity)
    }

    /**
     * The screen the activity opened within the wait, if it opened one (it runs as it does on a
     * device, and what it has after its calls is printed), else the activity's own.
     */
    private fun shown(activity: Activity, wait: Long = 0): Activity {
        val end = System.currentTimeMillis() + wait
        // With wait 0 the loop does not run, so only an activity already started is followed.
        while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null) idle(50)
        // nextStartedActivity takes the intent off the queue, unlike peek, so each start is
        // followed once.
        val intent = shadowOf(activity).nextStartedActivity ?: return activity.also { show(it.window.decorView, "") }
        println("Opened ${intent.component?.className}")
        val next = run(intent)
        // The new screen gets 3 s of main-looper time for its requests before it is printed or
        // followed.
        idle(3_000)
        // A screen that opens another at once is followed on to the last screen.
        return shown(next)
    }

    /** Runs the main looper for the given time; requests run on other threads meanwhile. */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep lets other threads finish and post back. The loop runs at least once, even
            // for 0.
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    private fun show(view: View, indent: String) {
        // A hidden view and all its children are skipped.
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
