package settings

import learn.programming.courses.ui.home.settings.SettingsFragment

class AuthTokenCoroutine constructor(private val fragment: SettingsFragment) {
    suspend fun run(): Any? {
        val authToken = fragment.userPreferences.authToken

        // Hands the stored token to d7.f_2.h and returns its result untyped.
        return d7.f_2.h(authToken)
    }
}
