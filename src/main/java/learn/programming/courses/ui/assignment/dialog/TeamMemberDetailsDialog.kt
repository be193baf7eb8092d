package learn.programming.courses.ui.assignment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import learn.programming.courses.R

/** A team member's name, email, phone (blank unless shared) and contact info, from the arguments. */
class TeamMemberDetailsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the dialog was made without arguments; a missing key shows as
        // null in the text.
        val args = requireArguments()
        val details = getString(R.string.assignment_member_details, args.getString("email"), args.getString("phone"),
            args.getString("contactInfo"))
        return AlertDialog.Builder(requireContext()).setTitle(args.getString("name")).setMessage(details)
            .setPositiveButton(android.R.string.ok, null).create()
    }
}
