/*
 * Binds fragment_module. inflate inflates it against the parent without attaching and attaches it
 * by hand when asked. bind then looks up four children by id, and the constructor keeps only the
 * module list and toolbar.
 */
package app.ui.binding;

import learn.programming.courses.R;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding exposing only the recyclerViewModules and toolbar of its layout.
 */
public final class RecyclerToolbarBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView recyclerViewModules;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * progressBar and container are accepted but dropped, so the loading bar and container cannot
     * be reached through this binding.
     */
    public RecyclerToolbarBinding(ConstraintLayout root, ProgressBar progressBar, RelativeLayout container, RecyclerView recyclerViewModules, Toolbar toolbar) {
        this.root = root;
        this.recyclerViewModules = recyclerViewModules;
        this.toolbar = toolbar;
    }

    @NonNull
    public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_module, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerToolbarBinding bind(@NonNull View root) {
        // relativeLayoutModules fills the container slot. Both it and progressBar are still cast
        // during this call, so a class mismatch there throws ClassCastException even though
        // neither is kept.
        return new RecyclerToolbarBinding((ConstraintLayout) root, ViewBindings.findChildViewById(root, R.id.progressBar), ViewBindings.findChildViewById(root, R.id.relativeLayoutModules), ViewBindings.findChildViewById(root, R.id.recyclerViewModules), ViewBindings.findChildViewById(root, R.id.toolbar));
    }
}
