package settings

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.settings.SettingsFragment

class AuthTokenCoroutine constructor(private val fragment: SettingsFragment) {
    suspend fun run(): Any? {
        val authToken = fragment.userPreferences.authToken

        // The first stored token, null before one is saved.
        return authToken.first()
    }
}
