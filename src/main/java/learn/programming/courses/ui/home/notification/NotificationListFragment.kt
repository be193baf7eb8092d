/*
 * Shows the paged notification list. The fragment builds a UserRepository with the stored token
 * and attaches an adapter fed by the view model's LiveData. It asks for more whenever the list
 * reaches its bottom, and starts loading from the app's notification DAO.
 */
package learn.programming.courses.ui.home.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository

/** The latest notifications of the user's courses, newest first; opening it marks them seen. */
class NotificationListFragment : BaseFragment<NotificationViewModel, NotificationListBinding, UserRepository>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = NotificationAdapter()
        binding.recyclerViewNotifications.adapter = adapter
        // Observing with the view lifecycle stops updates when the view is destroyed, while the
        // view model keeps its list.
        viewModel.notifications.observe(viewLifecycleOwner) { adapter.submitList(it) }
        binding.recyclerViewNotifications.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll event at the bottom and also after layout. The view model
                // ignores the call while a page is loading or after the last page.
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        viewModel.load((requireContext().applicationContext as App).getDatabase().notificationDao())
    }

    override fun getViewModelClass() = NotificationViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        NotificationListBinding.inflate(inflater, container, false)

    override fun createRepository(): UserRepository {
        // This blocks the main thread while the token is read.
        val token = runBlocking { userPreferences.authToken.first() }
        val database = (requireContext().applicationContext as App).getDatabase()
        return UserRepository(remoteDataSource.buildApi(UserApi::class.java, token), database.userDao())
    }
}
