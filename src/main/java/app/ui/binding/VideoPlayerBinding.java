/*
 * Holds a video player screen under a ConstraintLayout root. It is built only through its
 * constructor, which takes eight views but keeps only the root and the player controls.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;

public final class VideoPlayerBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final VdoPlayerControlView playerControls;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * playerCard, bottomNav, playerContainer, titleText, subtitleText and fragmentContainer are
     * not stored and cannot be reached through this binding.
     */
    public VideoPlayerBinding(ConstraintLayout root, CardView playerCard, BottomNavigationView bottomNav, VdoPlayerControlView playerControls,
            RelativeLayout playerContainer, TextView titleText, TextView subtitleText, FragmentContainerView fragmentContainer) {
        this.root = root;
        this.playerControls = playerControls;
    }
}
