/*
 * Logs in through the auth view model's repository with a manufacturer-and-model device label and
 * stores the answer in loginResult.
 */
package app.ui.auth

import android.os.Build

class LoginCoroutine(private val authViewModel: AuthViewModel, private val email: String, private val password: String) {

    suspend operator fun invoke() {
        val deviceName = "${Build.MANUFACTURER}(${Build.MODEL})"
        authViewModel.loginResult.value = authViewModel.repository.login(email, password, deviceName)
    }

}
