package learn.programming.courses.data.network;

import de.Continuation;

import learn.programming.courses.data.responses.video.VideoCipherResponse;

import wg.Field;
import wg.FormUrlEncoded;
import wg.POST;
import wg.Path;

public interface VideoCipherApi {
    /**
     * Both methods hit the same otp path; the offline variant differs only by sending licenseRules
     * as a form field.
     */
    @FormUrlEncoded
    @POST("{video_id}/otp")
    Object getOfflineOtp(@Path("video_id") String videoId, @Field("licenseRules") String licenseRules, Continuation<? super VideoCipherResponse> continuation);

    @POST("{video_id}/otp")
    Object getOtp(@Path("video_id") String videoId, Continuation<? super VideoCipherResponse> continuation);
}
