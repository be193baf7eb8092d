/*
 * Logs the user under the Home tag, then saves it through the view model's user repository.
 */
package settings

import android.util.Log
import learn.programming.courses.data.responses.User

class InsertUserCoroutine constructor(private val viewModel: SettingsViewModel, private val user: User) {
    suspend fun run() {
        Log.d("Home", "saving : $user")

        viewModel.appUserRepository.insert(user)
    }
}
