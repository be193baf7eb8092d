/*
 * Asks the settings view model's user repository to clear the stored user.
 */
package settings

class ClearUserCoroutine constructor(private val viewModel: SettingsViewModel) {
    suspend fun run() {

        viewModel.appUserRepository.clearUser()

    }
}
