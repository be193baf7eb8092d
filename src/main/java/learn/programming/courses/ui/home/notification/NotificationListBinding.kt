/*
 * A hand-written view binding for the notification list layout: inflate builds the layout and
 * looks up its RecyclerView, and getRoot returns the inflated root.
 */
package learn.programming.courses.ui.home.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import learn.programming.courses.R

/** The views of fragment_notification_list that NotificationListFragment uses. */
class NotificationListBinding private constructor(
    private val rootView: View,
    val recyclerViewNotifications: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NotificationListBinding {
            val root = inflater.inflate(R.layout.fragment_notification_list, parent, attachToParent)
            // The !! fails during inflation if the layout has no recyclerViewNotifications, rather
            // than on first use.
            return NotificationListBinding(root, root.findViewById<RecyclerView>(R.id.recyclerViewNotifications)!!)
        }
    }
}
