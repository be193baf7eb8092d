/*
 * Holds the quiz screen's views, passed in already found; getRoot gives the ConstraintLayout that
 * holds them, for a fragment to return as its view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binding for the quiz screen: the question pager, its submit button, a progress bar and toolbar.
 */
public final class QuizFragmentBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton buttonQuizSubmit;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Toolbar toolbar;
    /**
     * ViewPager2 builds its pages as RecyclerView items, so each question page's views come from
     * its adapter, not from this binding.
     */
    @NonNull
    public final ViewPager2 viewPagerQuestion;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    public QuizFragmentBinding(ConstraintLayout root, AppCompatButton buttonQuizSubmit, ProgressBar progressBar, Toolbar toolbar, ViewPager2 viewPagerQuestion) {
        this.root = root;
        this.buttonQuizSubmit = buttonQuizSubmit;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.viewPagerQuestion = viewPagerQuestion;
    }
}
