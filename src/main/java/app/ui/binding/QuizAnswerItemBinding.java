/*
 * Holds the views of one reviewed quiz question as final fields. The caller finds the views and
 * passes them in, and getRoot gives back the ConstraintLayout that contains them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one reviewed quiz question: up to five options, or the blank with the given answer.
 */
public final class QuizAnswerItemBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final EditText editTextBlank;
    /**
     * A ConstraintLayout Flow helper lays out the views it references in a row that wraps. It is
     * not a container, so those views remain children of root.
     */
    @NonNull
    public final Flow fillInTheBlank;
    @NonNull
    public final TextView textViewBlankFirstPart;
    @NonNull
    public final TextView textViewBlankSecondPart;
    @NonNull
    public final TextView textViewOption1;
    @NonNull
    public final TextView textViewOption2;
    @NonNull
    public final TextView textViewOption3;
    @NonNull
    public final TextView textViewOption4;
    @NonNull
    public final TextView textViewOption5;
    @NonNull
    public final TextView textViewQCount;
    @NonNull
    public final TextView textViewQuiz;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * Does no lookup and no null check, so the caller must pass views from the same inflated row.
     * Nine parameters are TextViews, so swapping two compiles but shows text in the wrong place.
     */
    public QuizAnswerItemBinding(ConstraintLayout root, EditText editTextBlank, Flow fillInTheBlank, TextView textViewBlankFirstPart,
            TextView textViewBlankSecondPart, TextView textViewOption1, TextView textViewOption2, TextView textViewOption3,
            TextView textViewOption4, TextView textViewOption5, TextView textViewQCount, TextView textViewQuiz) {
        this.root = root;
        this.editTextBlank = editTextBlank;
        this.fillInTheBlank = fillInTheBlank;
        this.textViewBlankFirstPart = textViewBlankFirstPart;
        this.textViewBlankSecondPart = textViewBlankSecondPart;
        this.textViewOption1 = textViewOption1;
        this.textViewOption2 = textViewOption2;
        this.textViewOption3 = textViewOption3;
        this.textViewOption4 = textViewOption4;
        this.textViewOption5 = textViewOption5;
        this.textViewQCount = textViewQCount;
        this.textViewQuiz = textViewQuiz;
    }
}
