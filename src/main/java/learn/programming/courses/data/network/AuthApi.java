package learn.programming.courses.data.network;

import de.Continuation;

import learn.programming.courses.data.responses.LoginResponse;

import wg.Field;
import wg.FormUrlEncoded;
import wg.POST;

/**
 * Retrofit-style service; the login fields are sent form-encoded, not as JSON, so the server reads
 * them as email, password and platform parameters.
 */
public interface AuthApi {

    @FormUrlEncoded
    @POST("user/login")
    Object login(@Field("email") String email, @Field("password") String password, @Field("platform") String platform, Continuation<? super LoginResponse> continuation);
}
