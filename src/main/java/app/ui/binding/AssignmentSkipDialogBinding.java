/*
 * Binds either the assignment skip dialog card or a player screen under one type, with variant
 * recording which constructor ran and which view classes fill the Object fields. Only the card
 * form comes from inflate. inflate inflates dialog_assignment_skip, looks up its six children in a
 * fixed order and throws on the first one that is absent. The player form is built directly
 * through its constructor. getRoot casts root back according to variant.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import learn.programming.courses.R;
import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;
import androidx.viewbinding.ViewBindings;

public final class AssignmentSkipDialogBinding
implements ViewBinding {
    // Root type held by this binding: 0 = ConstraintLayout (player layout), otherwise CardView (skip dialog)
    public final int variant;
    @NonNull
    public final Object root;
    /**
     * For variant 0 the same slots hold player views under these names: buttonUpgradePro is a
     * ConstraintLayout, dialogClose a VdoPlayerControlView, editTextConfirmed a RelativeLayout,
     * imageViewDialog a RecyclerView, progressBar a Toolbar and textViewDialog a
     * FragmentContainerView.
     */
    @NonNull
    public final Object buttonUpgradePro;
    @NonNull
    public final Object dialogClose;
    @NonNull
    public final Object editTextConfirmed;
    @NonNull
    public final Object imageViewDialog;
    @NonNull
    public final Object progressBar;
    @NonNull
    public final Object textViewDialog;

    public AssignmentSkipDialogBinding(CardView root, AppCompatButton buttonUpgradePro, ImageView dialogClose, EditText editTextConfirmed, ImageView imageViewDialog, ProgressBar progressBar, TextView textViewDialog) {
        this.variant = 1;
        this.root = root;
        this.buttonUpgradePro = buttonUpgradePro;
        this.dialogClose = dialogClose;
        this.editTextConfirmed = editTextConfirmed;
        this.imageViewDialog = imageViewDialog;
        this.progressBar = progressBar;
        this.textViewDialog = textViewDialog;
    }

    @NonNull
    public static AssignmentSkipDialogBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean bl) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from it
        // without attaching. Any attachment is done by hand next, so viewGroup must be non-null
        // when bl is true or addView throws NullPointerException.
        View view = layoutInflater.inflate(R.layout.dialog_assignment_skip, viewGroup, false);
        if (bl) {
            // The view is attached before any child is checked, so it stays in viewGroup even when
            // a child turns out to be missing and the method throws.
            viewGroup.addView(view);
        }
        // n always holds the id of the last lookup, so when a check fails it names exactly the
        // view that was absent. For example, if editTextConfirmed is missing, n is still
        // R.id.editTextConfirmed when control falls through to the throw.
        int n = R.id.buttonUpgradePro;
        AppCompatButton appCompatButton = (AppCompatButton)ViewBindings.findChildViewById(view, n);
        if (appCompatButton != null) {
            n = R.id.dialogClose;
            ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, n);
            if (imageView != null) {
                n = R.id.editTextConfirmed;
                EditText editText = (EditText)ViewBindings.findChildViewById(view, n);
                if (editText != null) {
                    n = R.id.imageViewDialog;
                    ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(view, n);
                    if (imageView2 != null) {
                        n = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, n);
                        if (progressBar != null) {
                            n = R.id.textViewDialog;
                            TextView textView = (TextView)ViewBindings.findChildViewById(view, n);
                            if (textView != null) {
                                // The root is cast to CardView, so the layout's top element must
                                // be a CardView or this throws ClassCastException; this
                                // constructor sets variant to 1.
                                return new AssignmentSkipDialogBinding((CardView)view, appCompatButton, imageView, editText, imageView2, progressBar, textView);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry form, so in the case above the message
        // ends in :id/editTextConfirmed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.root;
            default:
                return (CardView) this.root;
        }
    }

    public AssignmentSkipDialogBinding(ConstraintLayout root, ConstraintLayout buttonUpgradePro, VdoPlayerControlView dialogClose, RelativeLayout editTextConfirmed, RecyclerView imageViewDialog,
            Toolbar progressBar, FragmentContainerView textViewDialog) {
        this.variant = 0;
        this.root = root;
        this.buttonUpgradePro = buttonUpgradePro;
        this.dialogClose = dialogClose;
        this.editTextConfirmed = editTextConfirmed;
        this.imageViewDialog = imageViewDialog;
        this.progressBar = progressBar;
        this.textViewDialog = textViewDialog;
    }
}
