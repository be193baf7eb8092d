package settings

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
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
        // The button label tracks the step: the first click switches to the confirm prompt, and
        // later clicks validate the text.
        if (button.text == "Submit") {
            // Only the exact text CONFIRM (surrounding whitespace ignored) proceeds. Anything else
            // shows a toast and leaves the dialog open.
            if (editText.text.toString().trim() == "CONFIRM") {

                editText.visibility = View.GONE
                message.text = "Please wait a while we are clearing all downloads"

                // The removal itself is the video download manager's (app.download.DownloadManager2,
                // joined by the downloads issue): getInstance(context)?.queryStatus(TrackSelection(),
                // callback) hands every OfflineVideo over, removeDownloads(*ids) removes their media
                // ids at once, and the dialog is dismissed in that callback. Until it is built there
                // are no downloads to remove, so the dialog closes here.
                dialog.dismiss()

            } else {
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
