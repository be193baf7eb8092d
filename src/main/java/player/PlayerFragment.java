package player;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.playback.load.SecureVideoLayout;
import app.playback.load.VideoPlayer;

/** The player region: a secure video surface and the player that renders to it while the view lives. */
public class PlayerFragment extends Fragment {
    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private VideoPlayer player;

    /** The player, or null while the fragment has no view. */
    public PlayerOptions getPlayer() {
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SecureVideoLayout layout = new SecureVideoLayout(requireContext(), null);
        // The application context keeps the player from holding the activity. A new player is
        // built each time the view is recreated.
        player = new VideoPlayer(requireContext().getApplicationContext(), layout, null, null);
        return layout;
    }

    @Override
    public void onDestroyView() {
        // The player is released before the field is cleared, so getPlayer() returns null only
        // once release has been requested.
        player.transition(VideoPlayer.State.RELEASED, Pair.create(null, null));
        player = null;
        super.onDestroyView();
    }
}
