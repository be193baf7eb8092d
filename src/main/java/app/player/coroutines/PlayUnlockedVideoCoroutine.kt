/*
 * Same steps as onCreateToolbarCoroutine, but calls fetchOtp(true); a null config or player skips
 * setParameters.
 */
package app.player.coroutines

import learn.programming.courses.ui.videoplayer.PlayerActivity

suspend inline fun PlayerActivity.playUnlockedVideoCoroutine() {
    playbackConfig = fetchOtp(true)
    playbackConfig?.let { playerOf()?.setParameters(it) }
    binding.toolbarPlayerActivity.title = currentUnit?.name.orEmpty()

    refreshControls()
}
