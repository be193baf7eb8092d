/*
 * Binds activity_faq. inflate inflates it against the parent without attaching and attaches it by
 * hand when attachToParent is true. bind then looks up fourteen children by id and hands them,
 * with the LinearLayout root, to the constructor. The constructor keeps every view except the
 * NestedScrollView. The kept views form three parallel sets of row, button, card and extra row,
 * one set per card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.R;

/**
 * Binding for activity_faq, the FAQ screen: under one toolbar, three cards, each a question row
 * with its button and an extra row holding the answer.
 */
public final class OptionsPanelBinding
implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout rowOne;
    @NonNull
    public final LinearLayout rowTwo;
    @NonNull
    public final LinearLayout rowThree;
    @NonNull
    public final ImageButton firstButton;
    @NonNull
    public final ImageButton secondButton;
    @NonNull
    public final ImageButton thirdButton;
    @NonNull
    public final CardView firstCard;
    @NonNull
    public final CardView secondCard;
    @NonNull
    public final CardView thirdCard;
    @NonNull
    public final LinearLayout extraRowOne;
    @NonNull
    public final LinearLayout extraRowTwo;
    @NonNull
    public final LinearLayout extraRowThree;
    @NonNull
    public final Toolbar toolbar;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * Parameters come grouped by kind rather than by card, so the first, second and third entries
     * of each group belong together; for example, rowOne, firstButton, firstCard and extraRowOne
     * make up the first card. Each group repeats one class, so a swap inside a group compiles and
     * binds another card's view. scrollView is not stored.
     */
    public OptionsPanelBinding(LinearLayout root, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, ImageButton firstButton, ImageButton secondButton,
            ImageButton thirdButton, CardView firstCard, CardView secondCard, CardView thirdCard, LinearLayout extraRowOne, LinearLayout extraRowTwo, LinearLayout extraRowThree,
            NestedScrollView scrollView, Toolbar toolbar) {
        this.root = root;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.extraRowOne = extraRowOne;
        this.extraRowTwo = extraRowTwo;
        this.extraRowThree = extraRowThree;
        this.toolbar = toolbar;
    }

    @NonNull
    public static OptionsPanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false gives the root layout params from that
        // parent. The addView that follows is the only attachment, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionsPanelBinding bind(@NonNull View root) {
        // Casting the root to LinearLayout throws ClassCastException if the top element of
        // activity_faq is another class. Absent children are not checked and come back as null
        // fields.
        return new OptionsPanelBinding((LinearLayout) root,
                ViewBindings.findChildViewById(root, R.id.rowOne),
                ViewBindings.findChildViewById(root, R.id.rowTwo),
                ViewBindings.findChildViewById(root, R.id.rowThree),
                ViewBindings.findChildViewById(root, R.id.firstButton),
                ViewBindings.findChildViewById(root, R.id.secondButton),
                ViewBindings.findChildViewById(root, R.id.thirdButton),
                ViewBindings.findChildViewById(root, R.id.firstCard),
                ViewBindings.findChildViewById(root, R.id.secondCard),
                ViewBindings.findChildViewById(root, R.id.thirdCard),
                ViewBindings.findChildViewById(root, R.id.extraRowOne),
                ViewBindings.findChildViewById(root, R.id.extraRowTwo),
                ViewBindings.findChildViewById(root, R.id.extraRowThree),
                ViewBindings.findChildViewById(root, R.id.scrollView),
                ViewBindings.findChildViewById(root, R.id.toolbar));
    }
}
