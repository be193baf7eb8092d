/*
 * Signs in through AuthApi, with the call wrapped in safeApiCall, and passes a token to
 * UserPreferences for saving.
 */
package learn.programming.courses.data.repository

import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.AuthApi

class AuthRepository(private val api: AuthApi, private val preferences: UserPreferences) : BaseRepository() {

    suspend fun login(email: String, password: String, platform: String) =
        safeApiCall { api.login(email, password, platform) }

    suspend fun saveAuthToken(token: String) = preferences.saveAuthToken(token)
}
