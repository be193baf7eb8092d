/*
 * Binds item_team_member. inflate inflates it against the parent without attaching and adds it by
 * hand when attachToParent is true. It then looks up the two texts and builds the binding
 * directly, with no separate bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import learn.programming.courses.R;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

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
     * icon is not stored, and inflate passes null for it without a lookup.
     */
    public TwoLabelBinding(ConstraintLayout root, ImageView icon, TextView primaryText, TextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @NonNull
    public static TwoLabelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_team_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // primaryText and secondaryText share TextView, so their order here alone decides which
        // field gets which view; an absent id leaves that field null.
        return new TwoLabelBinding((ConstraintLayout) root, null,
                ViewBindings.findChildViewById(root, R.id.primaryText), ViewBindings.findChildViewById(root, R.id.secondaryText));
    }
}
