package settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.User
import learn.programming.courses.data.responses.UserResponse

/** The profile and settings screen's view model. */
class SettingsViewModel(val appUserRepository: UserRepository) : BaseViewModel(appUserRepository) {

    /** The stored users; the screen shows the first. */
    val users = appUserRepository.localUsers.asLiveData()

    /** The latest `user/me` answer, Loading while a refresh runs. */
    val user = MutableLiveData<Resource<UserResponse>>()

    /**
     * Each action is a new coroutine in viewModelScope, cancelled when the view model is cleared.
     * Calls are not merged, so two quick refreshes run side by side.
     */
    fun refreshProfile() = viewModelScope.launch { GetUserCoroutine(this@SettingsViewModel).run() }

    fun updateUser(user: User) = viewModelScope.launch { InsertUserCoroutine(this@SettingsViewModel, user).run() }

    fun logoutUser() = viewModelScope.launch { ClearUserCoroutine(this@SettingsViewModel).run() }
}
