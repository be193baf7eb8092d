/*
 * Injection entry point that ActivityInjectionHook casts the generated component to.
 */
package app.player;

import learn.programming.courses.ui.videoplayer.PlayerActivity;

public interface PlayerActivityInjector {
    void injectPlayerActivity(PlayerActivity playerActivity);
}
