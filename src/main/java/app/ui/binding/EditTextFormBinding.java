/*
 * Holds the views of a form with a question text, an input field, an assignment button, a progress
 * bar and a toolbar. It has no inflate or bind of its own, so it is built through the constructor
 * from views found elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EditTextFormBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton buttonAssignment;
    @NonNull
    public final EditText editTextSubmit;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView textViewQuestion;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * firstLabel and secondLabel are accepted but never stored, and textViewQuestion comes after
     * them in the parameter list.
     */
    public EditTextFormBinding(ConstraintLayout root, AppCompatButton buttonAssignment, EditText editTextSubmit, ProgressBar progressBar, TextView firstLabel, TextView secondLabel,
            TextView textViewQuestion, Toolbar toolbar) {
        this.root = root;
        this.buttonAssignment = buttonAssignment;
        this.editTextSubmit = editTextSubmit;
        this.progressBar = progressBar;
        this.textViewQuestion = textViewQuestion;
        this.toolbar = toolbar;
    }
}
