/*
 * Shows an alert with the internet-required message and an OK button with no listener, so tapping
 * OK only closes the dialog.
 */
package learn.programming.courses.ui.assignment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import learn.programming.courses.R

/** Tells the user that submitting needs the network. */
class InternetRequiredDialog : DialogFragment() {
    /**
     * The dialog is rebuilt from resources whenever the fragment creates it, including after
     * recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.assignment_internet_required)
            .setPositiveButton(android.R.string.ok, null).create()
}
