package app.ui.binding;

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
 * Binding for a list screen with back button, card, empty-state text and progress bar.
 */
public final class ListWithProgressBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView titleText;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * headerText, subheaderText and separator are accepted but not stored; only titleText among
     * the texts besides emptyText is kept.
     */
    public ListWithProgressBinding(ConstraintLayout root, ImageButton backButton, CardView card, TextView emptyText, ProgressBar progressBar, RecyclerView list, TextView headerText,
            TextView subheaderText, TextView titleText, View separator) {
        this.root = root;
        this.backButton = backButton;
        this.card = card;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.list = list;
        this.titleText = titleText;
    }
}
