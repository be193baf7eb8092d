/*
 * Holds a ConstraintLayout root and a single option TextView. It is built only through its
 * constructor, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LabelBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView textViewOption;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    public LabelBinding(ConstraintLayout root, TextView textViewOption) {
        this.root = root;
        this.textViewOption = textViewOption;
    }
}
