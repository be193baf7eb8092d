/*
 * Base for fragments that build their view binding, repository and view model through three
 * abstract hooks during onCreateView, and that share one logout routine. onCreateView must run
 * before anything reads viewModel, binding or userPreferences, because all three are lateinit and
 * set only there. Logout reads the stored token, calls the repository's logout with an API client
 * built from it, then wipes local preferences and the user table and starts AuthActivity.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ui.helpers.startNewActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.ui.auth.AuthActivity

abstract class BaseFragment<VM : BaseViewModel, B: ViewBinding, R: BaseRepository>: Fragment() {

    /**********************************************************************************************/
    lateinit var viewModel: VM
    lateinit var binding: B
    /**
     * Created along with the fragment object, so each fragment instance has its own
     * RemoteDataSource; logout uses it to build the API client.
     */
    val remoteDataSource = RemoteDataSource()
    lateinit var userPreferences: UserPreferences
    /**********************************************************************************************/

    /**********************************************************************************************/
    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The application must be the App class; otherwise this cast throws ClassCastException.
        userPreferences = (requireActivity().application as App).userPreferences

        //initialize viewModel
        binding = createBinding(inflater, container)
        // The factory receives the subclass's repository, and ViewModelProvider keeps one view
        // model per class for this fragment. The factory and repository are therefore used only on
        // first creation, and later calls return the stored instance.
        viewModel = ViewModelProvider(this, RepositoryViewModelFactory(createRepository())).get(getViewModelClass())

        lifecycleScope.launch {
            val token = userPreferences.authToken.first()
        }

        lifecycleScope.launch {
            val userCourse = userPreferences.userCourse.first()
        }

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Runs the subclass hook after the base view teardown, so cleanup placed there sees the
        // view already gone.
        onViewDestroyed()
    }
    /**********************************************************************************************/


    /**********************************************************************************************/
    open fun onViewDestroyed(){}
    abstract fun getViewModelClass(): Class<VM>
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B
    abstract fun createRepository(): R
    /**********************************************************************************************/


    /**********************************************************************************************/
    fun logout(): Job {
        // Returns the Job so callers can wait on it or cancel it; a cancel that arrives before the
        // NonCancellable block stops logout before local data is cleared.
        return lifecycleScope.launch {
            val token = userPreferences.authToken.first()
            // The client is built with the token just read and is passed to the repository's
            // logout.
            val api = remoteDataSource.buildApi(UserApi::class.java, token)

            viewModel.repository.logout(api)
            // The session ends here: the stored keys and the cached user go, so the next sign-in
            // starts from the login screen and shows its own user. Clearing night mode may recreate
            // the screen, so this runs to its end on the activity it started from.
            val activity = requireActivity()
            withContext(NonCancellable) {
                userPreferences.clear()
                (activity.application as App).getDatabase().userDao().deleteAll()
                activity.startNewActivity(AuthActivity::class.java)
            }
        }
    }
    /**********************************************************************************************/

}
