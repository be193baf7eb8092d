/*
 * Diff rules under which milestones never match. Both checks always return false, so ListAdapter
 * treats every submitted list as new rows: the old rows are removed and each milestone is bound
 * again.
 */
package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Milestone;

import kotlin.jvm.internal.Intrinsics;

public final class MilestoneDiffCallback extends DiffUtil.ItemCallback<Milestone> {
    public static final MilestoneDiffCallback INSTANCE = new MilestoneDiffCallback();

    @Override
    public final boolean areItemsTheSame(Milestone oldItem, Milestone newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return false;
    }

    @Override
    public final boolean areContentsTheSame(Milestone oldItem, Milestone newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return false;
    }
}
