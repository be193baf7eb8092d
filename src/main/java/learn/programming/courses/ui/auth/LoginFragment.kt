/*
 * Drives a login form: the sign-in button stays disabled until both the email and password fields
 * are non-blank after trimming, and a click shows the progress bar and calls the AuthViewModel's
 * login. The outcome comes back through the view model's loginResult LiveData. On success the
 * returned token is saved and then HomeActivity is started. On failure the error goes to
 * handleApiError with a retry that runs the same login again. The repository handed to the base
 * class is built from an AuthApi and the user preferences.
 */
package learn.programming.courses.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui.binding.LoginFormBinding
import app.ui.base.BaseFragment
import app.ui.helpers.handleApiError
import app.ui.helpers.setEnabledWithAlpha
import app.ui.helpers.visible
import app.ui.helpers.startNewActivity
import app.ui.auth.AuthViewModel
import learn.programming.courses.data.network.AuthApi
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.AuthRepository
import learn.programming.courses.ui.home.HomeActivity

class LoginFragment : BaseFragment<AuthViewModel, LoginFormBinding, AuthRepository>(){

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both fields start empty, so the form opens with no spinner and a disabled button, and
        // the text watchers below enable it.
        binding.progressBar.visible(false)
        binding.signIn.setEnabledWithAlpha(false)

        // Every emission hides the spinner that attemptLogin showed, whatever the result turns out
        // to be.
        viewModel.loginResult.observe(viewLifecycleOwner, {
            binding.progressBar.visible(false)
            // The when has no branch for other Resource states such as Loading, so those emissions
            // only hide the spinner.
            when(it){
                is Resource.Success -> {
                    // The token is saved inside the coroutine before startNewActivity is called in
                    // the same block.
                    lifecycleScope.launch {
                        viewModel.saveAuthToken(it.value.token)
                        requireActivity().startNewActivity(HomeActivity::class.java)
                    }
                }

                is Resource.Failure -> handleApiError(it) { attemptLogin(this@LoginFragment) }
            }
        })

        binding.emailAddressForLogin.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val password = binding.passwordForLogin.text.toString().trim()
                val email = s.toString().trim()
                binding.signIn.setEnabledWithAlpha((password.isNotEmpty() && email.isNotEmpty()))
                binding.emailAddressForLoginLayout.error = ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.passwordForLogin.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val email = binding.emailAddressForLogin.text.toString().trim()
                val password = s.toString().trim()
                binding.signIn.setEnabledWithAlpha((email.isNotEmpty() && password.isNotEmpty()))
                binding.passwordInputLayout.error = ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A click takes the same path as the retry passed to handleApiError.
        binding.signIn.setOnClickListener {
            attemptLogin(this)
        }
    }


    override fun getViewModelClass(): Class<AuthViewModel> {
        return AuthViewModel::class.java
    }

    override fun createRepository() = AuthRepository(
        remoteDataSource.buildApi(AuthApi::class.java),
        userPreferences
    )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoginFormBinding = LoginFormBinding.inflate(inflater,container,false)

    private companion object{
        // Both fields are read again at call time, so a retry sends whatever the fields hold then,
        // not the values from the first attempt.
        fun attemptLogin(instance: LoginFragment){
            val email = instance.binding.emailAddressForLogin.text.toString().trim()
            val password = instance.binding.passwordForLogin.text.toString().trim()

            instance.binding.progressBar.visible(true)
            instance.viewModel.login(email,password)
        }
    }
}
