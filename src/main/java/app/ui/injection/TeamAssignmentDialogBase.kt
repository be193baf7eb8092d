package app.ui.injection

import android.content.Context
import androidx.fragment.app.DialogFragment
import learn.programming.courses.App
import learn.programming.courses.ui.assignment.dialog.TeamAssignmentDialog

/** Fills TeamAssignmentDialog's injected field from the App when the dialog is attached. */
abstract class TeamAssignmentDialogBase : DialogFragment() {
    override fun onAttach(context: Context) {
        // Runs after super.onAttach. A subclass other than TeamAssignmentDialog, or an application
        // not of type App, throws ClassCastException.
        super.onAttach(context)
        (this as TeamAssignmentDialog).userPreferences = (context.applicationContext as App).userPreferences
    }
}
