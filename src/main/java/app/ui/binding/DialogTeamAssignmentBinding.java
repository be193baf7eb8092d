/*
 * Builds the binding for dialog_team_assignment. inflate inflates the layout against the parent,
 * attaches it by hand only when attachToParent is true, and passes it to bind. bind looks up each
 * child by id and hands them to the constructor. The constructor keeps the buttons, checkboxes,
 * text inputs, progress bar and toolbar, and drops its six label parameters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import learn.programming.courses.R;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Binding for the team assignment dialog (dialog_team_assignment) with two checkboxes, four inputs, save and cancel buttons and a
 * toolbar.
 */
public final class DialogTeamAssignmentBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton buttonSave;
    @NonNull
    public final AppCompatButton buttonCancel;
    @NonNull
    public final MaterialCheckBox checkboxAgree;
    @NonNull
    public final MaterialCheckBox checkboxPhoneNumber;
    @NonNull
    public final EditText editTextName;
    @NonNull
    public final EditText editTextEmail;
    @NonNull
    public final EditText editTextPhone;
    @NonNull
    public final EditText editTextContactInfo;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * Argument order matters because several parameters share a class. Swapping editTextName and
     * editTextEmail, or buttonSave and buttonCancel, would still compile and bind the wrong views.
     * The six TextView label parameters are never stored.
     */
    public DialogTeamAssignmentBinding(ConstraintLayout root, AppCompatButton buttonSave, AppCompatButton buttonCancel, MaterialCheckBox checkboxAgree, MaterialCheckBox checkboxPhoneNumber,
            EditText editTextName, EditText editTextEmail, EditText editTextPhone, EditText editTextContactInfo, ProgressBar progressBar, TextView firstLabel, TextView secondLabel,
            TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, TextView sixthLabel, Toolbar toolbar) {
        this.root = root;
        this.buttonSave = buttonSave;
        this.buttonCancel = buttonCancel;
        this.checkboxAgree = checkboxAgree;
        this.checkboxPhoneNumber = checkboxPhoneNumber;
        this.editTextName = editTextName;
        this.editTextEmail = editTextEmail;
        this.editTextPhone = editTextPhone;
        this.editTextContactInfo = editTextContactInfo;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @NonNull
    public static DialogTeamAssignmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent only supplies layout params, so parent may be null
        // when attachToParent is false. When attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.dialog_team_assignment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTeamAssignmentBinding bind(@NonNull View root) {
        // Each lookup searches the root's descendants by id and returns null if none matches.
        // Nothing here checks for null, so a missing id leaves that field null. Each result is
        // cast to its parameter's class, so a view of another class throws ClassCastException. The
        // six label slots get null without any lookup.
        return new DialogTeamAssignmentBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.buttonSave),
                ViewBindings.findChildViewById(root, R.id.buttonCancel),
                ViewBindings.findChildViewById(root, R.id.checkboxAgree),
                ViewBindings.findChildViewById(root, R.id.checkboxPhoneNumber),
                ViewBindings.findChildViewById(root, R.id.editTextName),
                ViewBindings.findChildViewById(root, R.id.editTextEmail),
                ViewBindings.findChildViewById(root, R.id.editTextPhone),
                ViewBindings.findChildViewById(root, R.id.editTextContactInfo),
                ViewBindings.findChildViewById(root, R.id.progressBar),
                null, null, null, null, null, null,
                ViewBindings.findChildViewById(root, R.id.toolbar));
    }
}
