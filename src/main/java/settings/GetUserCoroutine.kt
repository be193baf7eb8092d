/*
 * Sets the view model's user value to Loading, then replaces it with the result of the
 * repository's getUser.
 */
package settings

import learn.programming.courses.data.network.Resource

class GetUserCoroutine constructor(private val viewModel: SettingsViewModel) {
    suspend fun run() {

        viewModel.user.value = Resource.Loading
        viewModel.appUserRepository.apply {
            viewModel.user.value = getUser()
        }
    }
}
