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

/**
 * Binding for a single-input form with submit button, progress bar and error text.
 */
public final class EditTextFormBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton submitButton;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * firstLabel and secondLabel are accepted but not stored, so no field gives access to them.
     */
    public EditTextFormBinding(ConstraintLayout root, AppCompatButton submitButton, EditText inputField, ProgressBar progressBar, TextView firstLabel, TextView secondLabel,
            TextView errorText, Toolbar toolbar) {
        this.root = root;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.progressBar = progressBar;
        this.errorText = errorText;
        this.toolbar = toolbar;
    }
}
