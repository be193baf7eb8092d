/*
 * Binds quiz_answer_fragment. inflate inflates it against the parent without attaching, adds it by
 * hand when asked and calls bind. bind looks up the progress bar, answer list and toolbar, and the
 * constructor stores all three with the root.
 */
package app.ui.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.R;

public final class RecyclerProgressBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * A ContentLoadingProgressBar waits before appearing on show and stays up a minimum time once
     * shown, so a very brief load may never make it visible.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerViewQuizAnswers;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    public RecyclerProgressBinding(ConstraintLayout root, ContentLoadingProgressBar progressBar, RecyclerView recyclerViewQuizAnswers, Toolbar toolbar) {
        this.root = root;
        this.progressBar = progressBar;
        this.recyclerViewQuizAnswers = recyclerViewQuizAnswers;
        this.toolbar = toolbar;
    }

    @NonNull
    public static RecyclerProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quiz_answer_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerProgressBinding bind(@NonNull View root) {
        // The root is cast to ConstraintLayout and each child to its parameter class; absent ids
        // come back null without any check.
        return new RecyclerProgressBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.progressBar),
                ViewBindings.findChildViewById(root, R.id.recyclerViewQuizAnswers),
                ViewBindings.findChildViewById(root, R.id.toolbar));
    }
}
