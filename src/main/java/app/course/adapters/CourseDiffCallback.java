/*
 * Tells ListAdapter how to diff course lists. A course keeps its identity through its current-date
 * value, and its content counts as unchanged only when the whole object is equal.
 */
package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.CourseResponse;

import kotlin.jvm.internal.Intrinsics;

public final class CourseDiffCallback extends DiffUtil.ItemCallback<CourseResponse> {
    public static final CourseDiffCallback INSTANCE = new CourseDiffCallback();

    @Override
    public final boolean areItemsTheSame(CourseResponse oldItem, CourseResponse newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Courses with equal getCurrentDate() values, including two nulls, count as the same row
        // and are updated in place rather than removed and reinserted.
        return Intrinsics.areEqual(oldItem.getCurrentDate(), newItem.getCurrentDate());
    }

    @Override
    public final boolean areContentsTheSame(CourseResponse oldItem, CourseResponse newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
