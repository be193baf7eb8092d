package settings

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/** The rate-us dialog's button: closes the dialog and opens the app's page in the store app. */
class RateUsListener(private val fragment: Fragment, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The dialog is dismissed before the store page opens.
        dialog.dismiss()
        // requireContext throws if the fragment is no longer attached.
        val page = Uri.parse("market://details?id=" + fragment.requireContext().packageName)
        fragment.startActivity(Intent(Intent.ACTION_VIEW, page))
    }
}
