/*
 * Context-available callback registered by InjectableActivity's constructor; it casts the
 * activity's generated component to PlayerActivityInjector and injects the owner, which must be a
 * PlayerActivity.
 */
package app.player;

import android.content.Context;

import learn.programming.courses.ui.videoplayer.PlayerActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

public class ActivityInjectionHook implements OnContextAvailableListener {
    public final InjectableActivity owner;

    public ActivityInjectionHook(InjectableActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The flag is set before injecting, so later callbacks on the same activity skip
        // injection.
        if (!owner.injected) {
            owner.injected = true;
            PlayerActivityInjector playerActivityInjector = (PlayerActivityInjector) owner.generatedComponent();
            PlayerActivity playerActivity = (PlayerActivity) owner;
            playerActivityInjector.injectPlayerActivity(playerActivity);
        }
    }
}
