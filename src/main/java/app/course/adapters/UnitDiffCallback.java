package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Unit;

/** Diff rules for unit lists, keyed by the unit id; any field change (lock, download) rebinds. */
public final class UnitDiffCallback extends DiffUtil.ItemCallback<Unit> {
    /**
     * Holds no state, so one shared instance serves every list.
     */
    public static final UnitDiffCallback INSTANCE = new UnitDiffCallback();

    @Override
    public boolean areItemsTheSame(Unit oldItem, Unit newItem) {
        // The old item's id must be non-null, or equals throws NullPointerException.
        return oldItem.get_id().equals(newItem.get_id());
    }

    @Override
    public boolean areContentsTheSame(Unit oldItem, Unit newItem) {
        // Any difference under Unit.equals rebinds the row.
        return oldItem.equals(newItem);
    }
}
