/*
 * Wraps the activity_home layout and its bottom navigation view. inflate inflates against the
 * parent without attaching, attaches by hand when asked, and then hands the view to bind, which
 * casts the root and looks up bottomNav.
 */
package app.ui.binding;

import learn.programming.courses.R;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final BottomNavigationView bottomNav;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    public BottomNavBinding(ConstraintLayout root, BottomNavigationView bottomNav) {
        this.root = root;
        this.bottomNav = bottomNav;
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomNavBinding bind(@NonNull View root) {
        // No presence check is made, so an absent bottomNav leaves the field null instead of
        // throwing. A view of another class under that id throws ClassCastException here.
        return new BottomNavBinding((ConstraintLayout) root, ViewBindings.findChildViewById(root, R.id.bottomNav));
    }
}
