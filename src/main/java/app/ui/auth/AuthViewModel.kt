/*
 * Exposes login to the UI. The login work runs as LoginCoroutine in viewModelScope, so it is
 * cancelled when the view model is cleared.
 */
package app.ui.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.AuthRepository
import learn.programming.courses.data.responses.LoginResponse

class AuthViewModel(override val repository: AuthRepository) : BaseViewModel(repository) {

    val loginResult = MutableLiveData<Resource<LoginResponse>>()

    /**
     * Returns the launched Job.
     */
    fun login(email: String, password: String) = viewModelScope.launch {
        LoginCoroutine(this@AuthViewModel, email, password)()
    }

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun saveAuthToken(token: String) = repository.saveAuthToken(token)
}
