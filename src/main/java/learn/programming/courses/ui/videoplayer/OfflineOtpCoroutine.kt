package learn.programming.courses.ui.videoplayer

import android.os.Handler
import android.os.HandlerThread
import android.widget.Toast
import app.ui.helpers.isNetworkAvailable
import learn.programming.courses.R
import learn.programming.courses.data.responses.course.Unit

suspend fun PlayerActivity.offlineOtpCoroutine(unit: Unit) {
    val videoId = unit.contentId?.link
    if (videoId !== null && videoId != "" && !videoId.startsWith("https://")) {
        // A video that is already queued for download is not requested again
        if (downloadList?.any { it.mediaInfo?.mediaId == videoId } == true) {
            val message = "This video is in downloading list. Please wait"
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
            return
        }
        if (!isNetworkAvailable(applicationContext)) {
            val message = applicationContext
                .getString(R.string.unit_download_notice)
            showMessage(message)
            return
        }
        showMessage(getString(R.string.download_starting))
        // With rentalDuration 3600 the body is {"canPersist": true, "rentalDuration": 3600}.
        val json = "{\"canPersist\": true, \"rentalDuration\": $rentalDuration}"
        // This call suspends, and any exception it throws reaches the caller before a thread is
        // started.
        val response = videoCipherApi.getOfflineOtp(videoId, json)
        val otp = response.otp
        val playbackInfo = response.playbackInfo

        // fetchDownloadOptions runs on a new background thread started here, which then quits.
        val handlerThread = HandlerThread(handlerThreadName)
        handlerThread.start()
        // Each call starts its own thread. quitSafely runs after fetchDownloadOptions returns, so
        // the thread ends once messages already due have been handled.
        Handler(handlerThread.looper).post { fetchDownloadOptions(otp, playbackInfo); handlerThread.quitSafely() }
    }
}
