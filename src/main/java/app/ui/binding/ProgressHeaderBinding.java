/*
 * Holds the views of a quiz screen: a submit button, a processing image, a progress bar, question
 * and score texts, a toolbar and a plain view. It is built only through its constructor, with no
 * inflate or bind, so each view is found elsewhere and passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProgressHeaderBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton buttonQuizSubmit;
    @NonNull
    public final AppCompatImageView imageViewProcessing;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView textViewQuestion;
    @NonNull
    public final TextView textViewScoreCount;
    @NonNull
    public final TextView textViewYourScore;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View view;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * All parameters are stored; view is a plain View, not a widget subtype.
     */
    public ProgressHeaderBinding(ConstraintLayout root, AppCompatButton buttonQuizSubmit, AppCompatImageView imageViewProcessing, ProgressBar progressBar, TextView textViewQuestion, TextView textViewScoreCount,
            TextView textViewYourScore, Toolbar toolbar, View view) {
        // textViewQuestion, textViewScoreCount and textViewYourScore share TextView, so argument
        // order alone decides which text each field points at.
        this.root = root;
        this.buttonQuizSubmit = buttonQuizSubmit;
        this.imageViewProcessing = imageViewProcessing;
        this.progressBar = progressBar;
        this.textViewQuestion = textViewQuestion;
        this.textViewScoreCount = textViewScoreCount;
        this.textViewYourScore = textViewYourScore;
        this.toolbar = toolbar;
        this.view = view;
    }
}
