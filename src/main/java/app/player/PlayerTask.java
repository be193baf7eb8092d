/*
 * Defers one callback as a Runnable: the constructor used fixes kind, and run casts target back to
 * match, either telling a listener it is ready or notifying a fragment.
 */
package app.player;

import com.vdocipher.aegis.player.VdoPlayerSupportFragment;

public final class PlayerTask implements Runnable {
    public final Object target;
    // 0: target is a listener, 1: target is a player fragment
    public final int kind;

    public PlayerTask(PlayerListener listener) {
        this.kind = 0;
        this.target = listener;
    }

    public PlayerTask(VdoPlayerSupportFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((PlayerListener) target).onReady();
                break;
            // Any kind but 0 lands here; only the fragment constructor sets another value, so this
            // cast holds.
            default:
                VdoPlayerSupportFragment fragment = (VdoPlayerSupportFragment) target;
                // notifyInitialized runs only while released is false.
                if (!fragment.released) {
                    fragment.notifyInitialized();
                }
                break;
        }
    }
}
