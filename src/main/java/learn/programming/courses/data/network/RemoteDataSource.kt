package learn.programming.courses.data.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit services of the course API; a given token is sent with every call. */
class RemoteDataSource {

    fun <Api> buildApi(api: Class<Api>, authToken: String? = null, baseUrl: String = BASE_URL): Api {
        // A new client for each API built, and the token is captured here, so a new token needs a
        // new buildApi call. No header is added when authToken is null.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().also { request ->
                authToken?.let { request.addHeader("Authorization", "Bearer $it") }
            }.build())
        }.build()
        // Retrofit rejects a base URL that does not end with a slash, as both defaults do.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }

    /**
     * Both addresses are read once, when the class loads; a later change to the system property is
     * not seen unless the field is assigned.
     */
    companion object {
        /** The course API's address: the system property `api.base.url`, else this machine. */
        @JvmStatic
        var BASE_URL: String = System.getProperty("api.base.url") ?: "http://127.0.0.1:8080/"

        /** The video API's address (OTP, metadata, licence): the system property `video.api.base.url`, else this machine. */
        @JvmStatic
        var VIDEO_BASE_URL: String = System.getProperty("video.api.base.url") ?: "http://127.0.0.1:8080/video/"
    }
}
