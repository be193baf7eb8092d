package app.player.coroutines

import learn.programming.courses.ui.videoplayer.PlayerActivity

suspend inline fun PlayerActivity.playUnlockedVideoCoroutine() {
    // This is the same sequence as the toolbar path, but fetchOtp is called with true.
    playbackConfig = fetchOtp(true)
    playerOf().loadConfig(playbackConfig)
    binding.toolbarPlayerActivity.title = currentUnit?.name.orEmpty()

    refreshControls()
}
