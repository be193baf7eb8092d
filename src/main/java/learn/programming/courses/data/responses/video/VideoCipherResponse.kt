/*
 * Holds the video API's reply: the otp and playbackInfo strings.
 */
package learn.programming.courses.data.responses.video

data class VideoCipherResponse(val otp: String, val playbackInfo: String)
