/*
 * Stores the fetched OTP config in playbackConfig, then starts playback.
 */
package app.player.coroutines

import learn.programming.courses.ui.videoplayer.PlayerActivity

suspend inline fun PlayerActivity.obtainOtpCoroutine() {
    playbackConfig = fetchOtp()
    startPlayback()
}
