/*
 * Holds a list and a toolbar under a ConstraintLayout root, and is built only through its
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerToolbarProgressBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * emptyText and progressBar are taken but discarded, so only root, list and toolbar are
     * reachable.
     */
    public RecyclerToolbarProgressBinding(ConstraintLayout root, TextView emptyText, ProgressBar progressBar, RecyclerView list, Toolbar toolbar) {
        this.root = root;
        this.list = list;
        this.toolbar = toolbar;
    }
}
