/*
 * Applies a fetched OTP config to the player when both are non-null, titles the toolbar (empty
 * without a unit), then refreshes controls.
 */
package app.player.coroutines

import learn.programming.courses.ui.videoplayer.PlayerActivity

suspend inline fun PlayerActivity.onCreateToolbarCoroutine() {
    playbackConfig = fetchOtp()
    playbackConfig?.let { playerOf()?.setParameters(it) }
    binding.toolbarPlayerActivity.title = currentUnit?.name.orEmpty()
    refreshControls()
}
