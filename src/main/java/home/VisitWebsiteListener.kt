package home

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import learn.programming.courses.R

/** The "Visit" action of the no-course snackbar: opens the website, where courses are bought. */
class VisitWebsiteListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // getString and startActivity throw if the fragment is not attached to an activity.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.website_url))))
    }
}
