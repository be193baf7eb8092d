/*
 * Declares the sign-in call for Retrofit: email, password and platform are posted as form fields,
 * and the reply parses into a LoginResponse.
 */
package learn.programming.courses.data.network


import learn.programming.courses.data.responses.LoginResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApi {

    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(@Field("email") email: String, @Field("password") password: String, @Field("platform") platform: String): LoginResponse
}
