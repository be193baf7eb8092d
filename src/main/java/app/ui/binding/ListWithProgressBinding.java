/*
 * Binds fragment_course. inflate inflates it against the parent without attaching, adds it by hand
 * when attachToParent is true and calls bind. bind looks up nine children by id and passes them,
 * with the cast root, to the constructor. The header, subheader and separator are looked up but
 * dropped by the constructor. Only the notification button and badge, badge count, loading bar,
 * list and user name stay reachable.
 */
package app.ui.binding;

import learn.programming.courses.R;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a recyclerViewCourses screen with back button, notificationBadge, empty-state text and progress bar.
 */
public final class ListWithProgressBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageButton imageViewNotification;
    @NonNull
    public final CardView notificationBadge;
    @NonNull
    public final TextView notificationBadgeCount;
    @NonNull
    public final ProgressBar progressBarLoadingCourse;
    @NonNull
    public final RecyclerView recyclerViewCourses;
    @NonNull
    public final TextView textViewUserName;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * headerText, subheaderText and separator are accepted but not stored; only textViewUserName among
     * the texts besides notificationBadgeCount is kept.
     */
    public ListWithProgressBinding(ConstraintLayout root, ImageButton imageViewNotification, CardView notificationBadge, TextView notificationBadgeCount, ProgressBar progressBarLoadingCourse, RecyclerView recyclerViewCourses, TextView headerText,
            TextView subheaderText, TextView textViewUserName, View separator) {
        this.root = root;
        this.imageViewNotification = imageViewNotification;
        this.notificationBadge = notificationBadge;
        this.notificationBadgeCount = notificationBadgeCount;
        this.progressBarLoadingCourse = progressBarLoadingCourse;
        this.recyclerViewCourses = recyclerViewCourses;
        this.textViewUserName = textViewUserName;
    }

    @NonNull
    public static ListWithProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent may be null when attachToParent is false; when it is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListWithProgressBinding bind(@NonNull View root) {
        // Lookups return null for absent ids and nothing checks them, so a missing
        // notificationBadge, for example, gives a null field rather than an exception.
        // textViewHeader, textViewSubHeader and viewSeparator map to headerText, subheaderText and
        // separator. A view whose class differs from its parameter throws ClassCastException.
        return new ListWithProgressBinding((ConstraintLayout) root, ViewBindings.findChildViewById(root, R.id.imageViewNotification), ViewBindings.findChildViewById(root, R.id.notificationBadge), ViewBindings.findChildViewById(root, R.id.notificationBadgeCount), ViewBindings.findChildViewById(root, R.id.progressBarLoadingCourse), ViewBindings.findChildViewById(root, R.id.recyclerViewCourses), ViewBindings.findChildViewById(root, R.id.textViewHeader), ViewBindings.findChildViewById(root, R.id.textViewSubHeader), ViewBindings.findChildViewById(root, R.id.textViewUserName), ViewBindings.findChildViewById(root, R.id.viewSeparator));
    }
}
