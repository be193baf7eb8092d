package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a list screen with a progress bar and toolbar; every parameter is kept.
 */
public final class RecyclerProgressBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    public RecyclerProgressBinding(ConstraintLayout root, ProgressBar progressBar, RecyclerView list, Toolbar toolbar) {
        this.root = root;
        this.progressBar = progressBar;
        this.list = list;
        this.toolbar = toolbar;
    }
}
