/*
 * Holds the views of the assignment start layout. inflate creates the layout and attaches it only
 * on request, then passes the root to the private constructor, which looks up each child view by
 * its id. Callers get the views as fields and the inflated view from getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.R;

/** Binding of the assignment start screen: marks, the deadline countdown, the team's members and the buttons. */
public final class AssignmentStartFragmentBinding implements ViewBinding {
    /**
     * The inflated layout's own root view, not the parent it may be added to.
     */
    @NonNull public final View root;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final ImageView imageViewAssignment;
    @NonNull public final TextView assignmentTotalMarkCount;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final AppCompatButton buttonAssignment;
    @NonNull public final TextView assignmentSkip;
    /**
     * The deadline countdown's views, each found by the id of the same name.
     */
    @NonNull public final TextView textViewDays1, textViewDays2, textViewDays3;
    @NonNull public final TextView textViewHours, textViewHours1, textViewHours2;
    @NonNull public final TextView textViewMinutes, textViewMinutes1, textViewMinutes2;
    @NonNull public final TextView textViewSeconds, textViewSeconds1, textViewSeconds2;

    private AssignmentStartFragmentBinding(View root) {
        this.root = root;
        // findChildViewById searches the children of root and their descendants, but never root
        // itself, and returns null when no view has the id.
        toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        progressBar = ViewBindings.findChildViewById(root, R.id.progressBar);
        imageViewAssignment = ViewBindings.findChildViewById(root, R.id.imageViewAssignment);
        assignmentTotalMarkCount = ViewBindings.findChildViewById(root, R.id.assignmentTotalMarkCount);
        recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView);
        buttonAssignment = ViewBindings.findChildViewById(root, R.id.buttonAssignment);
        assignmentSkip = ViewBindings.findChildViewById(root, R.id.assignmentSkip);
        textViewDays1 = ViewBindings.findChildViewById(root, R.id.textViewDays1);
        textViewDays2 = ViewBindings.findChildViewById(root, R.id.textViewDays2);
        textViewDays3 = ViewBindings.findChildViewById(root, R.id.textViewDays3);
        textViewHours = ViewBindings.findChildViewById(root, R.id.textViewHours);
        textViewHours1 = ViewBindings.findChildViewById(root, R.id.textViewHours1);
        textViewHours2 = ViewBindings.findChildViewById(root, R.id.textViewHours2);
        textViewMinutes = ViewBindings.findChildViewById(root, R.id.textViewMinutes);
        textViewMinutes1 = ViewBindings.findChildViewById(root, R.id.textViewMinutes1);
        textViewMinutes2 = ViewBindings.findChildViewById(root, R.id.textViewMinutes2);
        textViewSeconds = ViewBindings.findChildViewById(root, R.id.textViewSeconds);
        textViewSeconds1 = ViewBindings.findChildViewById(root, R.id.textViewSeconds1);
        textViewSeconds2 = ViewBindings.findChildViewById(root, R.id.textViewSeconds2);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static AssignmentStartFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still gives the root the parent's layout
        // params. The returned view is therefore the layout's root, not parent.
        View root = inflater.inflate(R.layout.assignment_start_fragment, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view lookups run after any attach, so they do not depend on it.
        return new AssignmentStartFragmentBinding(root);
    }
}
