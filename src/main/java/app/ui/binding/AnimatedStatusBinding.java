/*
 * Holds the views of one of three layouts behind a single type. The variant number records which
 * constructor filled it, and so which classes sit behind the Object fields. Each constructor sets
 * variant and stores root, title, animation and image, and it discards extraImage. getRoot casts
 * root back to the class that matches variant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public final class AnimatedStatusBinding
implements ViewBinding {
    // Root type held by this binding: 0 = ConstraintLayout, 1 = RelativeLayout, otherwise CardView
    public final int variant;
    @NonNull
    public final Object root;
    /**
     * The class depends on variant: a LottieAnimationView for 1 and a TextView for 0 and 2.
     * Casting it to LottieAnimationView when variant is 0 or 2 throws ClassCastException.
     */
    @NonNull
    public final Object animation;
    @NonNull
    public final TextView title;
    /**
     * This is an ImageView for 1, a ShapeableImageView for 2 and a TextView for 0, so read variant
     * before casting.
     */
    @NonNull
    public final Object image;

    public AnimatedStatusBinding(RelativeLayout root, LottieAnimationView animation, ImageView extraImage, TextView title, ImageView image) {
        this.variant = 1;
        this.root = root;
        this.animation = animation;
        this.title = title;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Each case casts to the class its own constructor stored, so the cast holds as long as
        // variant and root were set by the same constructor.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (RelativeLayout) this.root;
            default:
                return (CardView) this.root;
        }
    }

    public AnimatedStatusBinding(CardView root, ImageView extraImage, ShapeableImageView image, TextView title, TextView animation) {
        this.variant = 2;
        this.root = root;
        this.image = image;
        this.title = title;
        this.animation = animation;
    }

    public AnimatedStatusBinding(ConstraintLayout root, ImageView extraImage, TextView title, TextView animation, TextView image) {
        this.variant = 0;
        this.root = root;
        this.title = title;
        this.animation = animation;
        this.image = image;
    }
}
