/*
 * Holds one question page's views. bind finds each view by id under the page root and passes them
 * to the constructor in field order. getRoot returns that root, which here is named rootView
 * rather than root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.R;

/**
 * Binding for one quiz question page: the question with its options, or its text split around a
 * blank to fill in.
 */
public final class QuizQuestionPageBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final EditText editTextBlank;
    @NonNull
    public final Flow fillInTheBlank;
    /**
     * Each option is an item of this RecyclerView, so the option views are bound by its adapter,
     * not here.
     */
    @NonNull
    public final RecyclerView recyclerViewQuizOptions;
    @NonNull
    public final TextView textViewBlankFirstPart;
    @NonNull
    public final TextView textViewBlankSecondPart;
    @NonNull
    public final TextView textViewQuiz;
    @NonNull
    public final TextView textViewQuizCount;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Stores the views as given; all lookup happens in bind.
     */
    public QuizQuestionPageBinding(ConstraintLayout rootView, EditText editTextBlank, Flow fillInTheBlank, RecyclerView recyclerViewQuizOptions,
            TextView textViewBlankFirstPart, TextView textViewBlankSecondPart, TextView textViewQuiz, TextView textViewQuizCount) {
        this.rootView = rootView;
        this.editTextBlank = editTextBlank;
        this.fillInTheBlank = fillInTheBlank;
        this.recyclerViewQuizOptions = recyclerViewQuizOptions;
        this.textViewBlankFirstPart = textViewBlankFirstPart;
        this.textViewBlankSecondPart = textViewBlankSecondPart;
        this.textViewQuiz = textViewQuiz;
        this.textViewQuizCount = textViewQuizCount;
    }

    @NonNull
    public static QuizQuestionPageBinding bind(@NonNull View root) {
        // The page layout's top element must be a ConstraintLayout, or this cast throws
        // ClassCastException. The last four arguments are all TextViews, so their order must match
        // the constructor, or the blank's text parts, the question and the count end up in each
        // other's views.
        return new QuizQuestionPageBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.editTextBlank),
                ViewBindings.findChildViewById(root, R.id.fillInTheBlank),
                ViewBindings.findChildViewById(root, R.id.recyclerViewQuizOptions),
                ViewBindings.findChildViewById(root, R.id.textViewBlankFirstPart),
                ViewBindings.findChildViewById(root, R.id.textViewBlankSecondPart),
                ViewBindings.findChildViewById(root, R.id.textViewQuiz),
                ViewBindings.findChildViewById(root, R.id.textViewQuizCount));
    }
}
