package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a header with an action button, icon, progress bar, three texts, a toolbar and a
 * divider view.
 */
public final class ProgressHeaderBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView description;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View divider;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * All parameters are stored; divider is a plain View, not a widget subtype.
     */
    public ProgressHeaderBinding(ConstraintLayout root, AppCompatButton actionButton, AppCompatImageView icon, ProgressBar progressBar, TextView title, TextView subtitle,
            TextView description, Toolbar toolbar, View divider) {
        this.root = root;
        this.actionButton = actionButton;
        this.icon = icon;
        this.progressBar = progressBar;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.toolbar = toolbar;
        this.divider = divider;
    }
}
