/*
 * Lists team members, binding each member's full name and email into a two-label row. ListAdapter
 * diffs each submitted list with Diff: rows match by _id and are rebound when any field of the
 * member differs.
 */
package app.assignment.start

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TwoLabelBinding
import learn.programming.courses.data.responses.assignment.team_assignment.response.Member

/** The members of the user's team, by name and email; a tap hands the member to [onClick]. */
class MemberAdapter(private val onClick: (Member) -> Unit) : ListAdapter<Member, MemberAdapter.Holder>(Diff) {

    class Holder(val binding: TwoLabelBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TwoLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val member = getItem(position)
        holder.binding.primaryText.text = member.user.fullName
        holder.binding.secondaryText.text = member.user.email
        /**
         * The listener captures the member bound here, so after a rebind a tap reports the row's
         * current item.
         */
        holder.binding.root.setOnClickListener { onClick(member) }
    }

    private object Diff : DiffUtil.ItemCallback<Member>() {
        /**
         * Matching by _id lets a member whose fields changed keep its row and be rebound rather
         * than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: Member, newItem: Member) = oldItem._id == newItem._id
        override fun areContentsTheSame(oldItem: Member, newItem: Member) = oldItem == newItem
    }
}
