/*
 * Tells ListAdapter how to diff module lists. A module keeps its identity through its _id, and its
 * row is rebound only when the old and new modules are not equal.
 */
package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Module;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleDiffCallback extends DiffUtil.ItemCallback<Module> {
    public static final ModuleDiffCallback INSTANCE = new ModuleDiffCallback();

    @Override
    public final boolean areItemsTheSame(Module oldItem, Module newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Modules with equal ids, including two null ids, count as the same row, which is then
        // updated in place rather than removed and reinserted.
        return Intrinsics.areEqual(oldItem.get_id(), newItem.get_id());
    }

    @Override
    public final boolean areContentsTheSame(Module oldItem, Module newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
