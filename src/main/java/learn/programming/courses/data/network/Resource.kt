package learn.programming.courses.data.network

import okhttp3.ResponseBody

/** The state of one API call: its value, its failure, or still loading. */
abstract class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ResponseBody?
    ) : Resource<Nothing>()
    /**
     * A single shared instance, so checking with is or == works.
     */
    object Loading : Resource<Nothing>()
}
