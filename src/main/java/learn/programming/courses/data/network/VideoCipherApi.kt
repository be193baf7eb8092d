/*
 * Asks the video API for a video's otp and playback info; the offline variant also posts licence
 * rules as a form field.
 */
package learn.programming.courses.data.network


import learn.programming.courses.data.responses.video.VideoCipherResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface VideoCipherApi {
    @FormUrlEncoded
    @POST("{video_id}/otp")
    suspend fun getOfflineOtp(@Path("video_id") videoId: String, @Field("licenseRules") licenseRules: String): VideoCipherResponse

    @POST("{video_id}/otp")
    suspend fun getOtp(@Path("video_id") videoId: String): VideoCipherResponse
}
