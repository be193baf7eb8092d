/*
 * Binds an already-inflated quiz result layout; there is no inflate, so the root must be inflated
 * elsewhere and passed to bind. bind looks up six children by id and passes null for the image,
 * caption and two dividers without looking them up. The constructor drops those four slots anyway
 * and keeps the rest.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import learn.programming.courses.R;

/**
 * Binding for the quiz result screen with a Next button, a Group for toggling several views
 * together, progress bar, texts and toolbar.
 */
public final class QuizResultFragmentBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialButton buttonNext;
    /**
     * Setting the visibility of a ConstraintLayout Group applies it to every view the Group
     * references, so the result views can be shown or hidden in one call.
     */
    @NonNull
    public final Group groupQuizResult;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView textViewScoreCount;
    @NonNull
    public final TextView textViewSeeCorrectAnswer;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    public QuizResultFragmentBinding(ConstraintLayout root, MaterialButton buttonNext, Group groupQuizResult, AppCompatImageView image, ProgressBar progressBar, TextView textViewScoreCount,
            TextView textViewSeeCorrectAnswer, TextView captionText, Toolbar toolbar, View topDivider, View bottomDivider) {
        this.root = root;
        this.buttonNext = buttonNext;
        this.groupQuizResult = groupQuizResult;
        this.progressBar = progressBar;
        this.textViewScoreCount = textViewScoreCount;
        this.textViewSeeCorrectAnswer = textViewSeeCorrectAnswer;
        this.toolbar = toolbar;
    }

    @NonNull
    public static QuizResultFragmentBinding bind(@NonNull View root) {
        // The null arguments sit in the image, captionText, topDivider and bottomDivider slots;
        // those are not stored, so passing null loses nothing. Absent ids for the views that are
        // looked up are not checked and leave null fields.
        return new QuizResultFragmentBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.buttonNext),
                ViewBindings.findChildViewById(root, R.id.groupQuizResult),
                null,
                ViewBindings.findChildViewById(root, R.id.progressBar),
                ViewBindings.findChildViewById(root, R.id.textViewScoreCount),
                ViewBindings.findChildViewById(root, R.id.textViewSeeCorrectAnswer),
                null,
                ViewBindings.findChildViewById(root, R.id.toolbar),
                null, null);
    }
}
