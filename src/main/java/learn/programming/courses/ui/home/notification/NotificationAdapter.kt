/*
 * Binds notifications to list rows. ListAdapter diffs each submitted list on a background thread
 * with DIFF, and onBindViewHolder fills in each row's title and formatted send time.
 */
package learn.programming.courses.ui.home.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Date
import learn.programming.courses.R
import learn.programming.courses.data.responses.Notification

/** Rows of the notification list: each notification's title and the time it was sent. */
class NotificationAdapter : ListAdapter<Notification, NotificationAdapter.ViewHolder>(DIFF) {

    /**
     * Looks up both text views once per inflated row, and the !! throws at that point if
     * notification_item lacks either id.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.textViewNotificationTitle)!!
        val time: TextView = view.findViewById<TextView>(R.id.textViewNotificationTime)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notification_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = getItem(position)
        holder.title.text = notification.title
        // A null time leaves the view empty; otherwise the value is read as epoch milliseconds and
        // formatted in the device locale as a medium date with a short time.
        holder.time.text = notification.time?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it)) }
    }

    private companion object {
        /**
         * The same id means the same row, and full equality then decides whether it rebinds.
         */
        val DIFF = object : DiffUtil.ItemCallback<Notification>() {
            override fun areItemsTheSame(old: Notification, new: Notification) = old.id == new.id
            override fun areContentsTheSame(old: Notification, new: Notification) = old == new
        }
    }
}
