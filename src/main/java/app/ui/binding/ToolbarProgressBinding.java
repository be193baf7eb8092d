/*
 * Holds one of two layouts that share a ConstraintLayout root and two TextViews. variant records
 * which constructor ran, and so which classes fill the Object fields button, progressBar and
 * toolbar. getRoot delegates to getRootLayout, and both return the same root whatever the variant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarProgressBinding
implements ViewBinding {
    // Layout held by this binding: 1 = button/progress/toolbar layout, 2 = image/image/progress layout
    public final int variant;
    @NonNull
    public final ConstraintLayout root;
    // In the second layout the button and progress bar slots hold images and the toolbar slot holds the progress bar
    @NonNull
    public final Object button;
    @NonNull
    public final Object progressBar;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    /**
     * Variant 1 stores a Toolbar here and variant 2 a ProgressBar, so casting to Toolbar when
     * variant is 2 throws ClassCastException.
     */
    @NonNull
    public final Object toolbar;

    public ToolbarProgressBinding(ConstraintLayout root, Button button, ProgressBar progressBar, TextView title, TextView subtitle, Toolbar toolbar) {
        this.variant = 1;
        this.root = root;
        this.button = button;
        this.progressBar = progressBar;
        this.title = title;
        this.subtitle = subtitle;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        switch (this.variant) {
            case 0:
                return this.root;
            case 1:
                return this.root;
            default:
                return this.root;
        }
    }

    /**
     * Parameter order differs from the other constructor: toolbar comes before title and subtitle
     * here but after them there. Arguments matched by position across the two constructors must be
     * reordered.
     */
    public ToolbarProgressBinding(ConstraintLayout root, ImageView button, ImageView progressBar, ProgressBar toolbar, TextView title, TextView subtitle) {
        this.variant = 2;
        this.root = root;
        this.button = button;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.title = title;
        this.subtitle = subtitle;
    }
}
