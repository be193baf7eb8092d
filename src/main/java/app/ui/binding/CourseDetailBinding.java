package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for a course detail screen with an action button, a Group for toggling several views
 * together, progress bar, texts and toolbar.
 */
public final class CourseDetailBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final Group group;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * image, captionText and both dividers are accepted but not stored.
     */
    public CourseDetailBinding(ConstraintLayout root, MaterialButton actionButton, Group group, AppCompatImageView image, ProgressBar progressBar, TextView titleText,
            TextView subtitleText, TextView captionText, Toolbar toolbar, View topDivider, View bottomDivider) {
        this.root = root;
        this.actionButton = actionButton;
        this.group = group;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
    }
}
