package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a row with an icon and two text views.
 */
public final class TwoLabelBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * icon is accepted but not stored; only the two texts are exposed.
     */
    public TwoLabelBinding(ConstraintLayout root, ImageView icon, TextView primaryText, TextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
