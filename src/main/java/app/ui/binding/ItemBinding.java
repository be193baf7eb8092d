package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a milestone or module row: a state icon, a status icon, a name and a summary line.
 * The adapters look the views up and pass them in, with the row kind (0 milestone, 1 module).
 */
public final class ItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView imageViewModuleState;
    @NonNull
    public final ImageView imageViewStatus;
    @NonNull
    public final TextView textViewName;
    @NonNull
    public final TextView textViewStats;
    /**
     * The constructor takes any int without checking it against the two row kinds.
     */
    public final int kind;

    /**
     * There is no inflate or bind here. Argument order matters: the two ImageViews and the two
     * TextViews can be swapped without a compile error.
     */
    public ItemBinding(ConstraintLayout root, ImageView imageViewModuleState, ImageView imageViewStatus, TextView textViewName, TextView textViewStats, int kind) {
        this.root = root;
        this.imageViewModuleState = imageViewModuleState;
        this.imageViewStatus = imageViewStatus;
        this.textViewName = textViewName;
        this.textViewStats = textViewStats;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
