/*
 * Runs a two-step dialog for removing every download. The first click switches the button to
 * Submit and shows a text field. A later click removes all downloads, but only when the field
 * holds CONFIRM.
 */
package settings

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import app.download.VdoDownloadManager
import learn.programming.courses.ui.home.settings.SettingsFragment

class DeleteConfirmListener(
    val button: AppCompatButton,
    private val fragment: SettingsFragment,
    private val editText: EditText,
    val message: TextView,
    private val dialog: Dialog,
    val title: TextView
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The button label holds the current step, and any label other than Submit counts as the
        // first click.
        if (button.text == "Submit") {
            // Spaces at either end are trimmed, but the match is case-sensitive, so "confirm" is
            // rejected.
            if (editText.text.toString().trim() == "CONFIRM") {

                editText.visibility = View.GONE
                message.text = "Please wait a while we are clearing all downloads"

                VdoDownloadManager.getInstance(fragment.requireContext()).apply {

                    // Collects the ids of every download and removes them all at once
                    queryStatus(VdoDownloadManager.Query()) { items ->
                        val ids = items.map { it.mediaInfo.mediaId }.toSet().toTypedArray()
                        // toSet drops repeated media ids before they are spread into a single
                        // removeDownloads call.
                        removeDownloads(*ids)
                        // The dialog closes only inside the query callback, after removal has been
                        // requested.
                        dialog.dismiss()
                    }

                }

            } else {
                // A wrong entry keeps the dialog open on the Submit step, so the user can try
                // again.
                Toast.makeText(
                    fragment.requireContext(),
                    "Please type CONFIRM to clear all download",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            button.text = "Submit"
            title.text = "Confirm Deleting?"
            message.text = "Please type here CONFIRM text"
            editText.visibility = View.VISIBLE

        }


    }
}
