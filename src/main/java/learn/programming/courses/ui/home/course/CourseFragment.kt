/*
 * Shows the signed-in user's purchased courses as a list and lets the user pick one.
 * createRepository reads the stored auth token synchronously and builds a UserApi from it together
 * with the Room user DAO. onViewCreated starts the user fetch and the notification count, then
 * observes three LiveData streams. When a user fetch succeeds and the network is reachable, the
 * user's _id is taken from the token's JWT payload and the user is stored locally. Next it either
 * shows a snackbar pointing to the website, when no course is purchased, or loads the purchased
 * courses into the adapter. Tapping a course saves its id and navigates to the home screen.
 */
package learn.programming.courses.ui.home.course

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.course.adapters.CourseAdapter
import app.course.flows.CourseViewModel
import home.VisitWebsiteListener
import app.ui.base.BaseFragment
import app.ui.binding.ListWithProgressBinding
import app.ui.helpers.decodeJwtPayload
import app.ui.helpers.handleApiError
import app.ui.helpers.isNetworkAvailable
import com.google.gson.Gson
import com.google.gson.JsonObject
import learn.programming.courses.R
import learn.programming.courses.App
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository

class CourseFragment : BaseFragment<CourseViewModel, ListWithProgressBinding, UserRepository>() {

    /**
     * Only createRepository sets this. It is read when a user fetch succeeds, to pull the user id
     * out of the token, and a null value there makes that id null.
     */
    private var authToken: String? = null

    lateinit var courseAdapter: CourseAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback takes the first entry of the tapped item's data list as the chosen course.
        // A blank _id shows a toast instead of saving and navigating.
        courseAdapter = CourseAdapter { courses ->
            if (courses.data.first()._id.isNotEmpty()){
                lifecycleScope.launch{
                    // The course id is saved before navigate runs in the same coroutine, so the
                    // home screen is reached only after the save.
                    userPreferences.saveUserCourse(courses.data.first()._id)
                    findNavController().navigate(R.id.action_courseFragment_to_homeFragment, null)
                }
            }else{
                Toast.makeText(requireContext(), "Something went wrong.Please try again", Toast.LENGTH_LONG).show()
            }
        }

        binding.recyclerViewCourses.adapter = courseAdapter

        // The results of this fetch arrive through the userLiveData observer below.
        viewModel.fetchUser()

        // launchWhenCreated runs notificationCount once the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            viewModel.notificationCount(this@CourseFragment)
        }

         binding.imageViewNotification.setOnClickListener{
             findNavController().navigate(R.id.action_courseFragment_to_notificationListFragment, null)
            }

        // The greeting uses the first locally stored user's fullName. An empty list leaves the
        // text unchanged.
        viewModel.localUsers.observe(viewLifecycleOwner) { users ->
            if(users.isNotEmpty()) {
                val user = users.first()
                binding.textViewUserName.text = "Hey, ${user.fullName}"
            }
        }

        viewModel.userLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBarLoadingCourse.visibility = View.GONE
                    val user = it.value.data;

                    // Insert user into Room Database

                   if(isNetworkAvailable(requireContext().applicationContext)) {
                       // The decoded payload is parsed as JSON and its "_id" is read as a string.
                       // A null token or payload gives null. A payload without "_id" makes get
                       // return null, so asString throws, and the catch turns that into null as
                       // well.
                       val userId = authToken?.let { token ->
                           decodeJwtPayload(token)?.let { jsonPayload ->
                               try {
                                   val jsonParser = Gson()
                                   val parsedPayload = jsonParser.fromJson(jsonPayload, JsonObject::class.java)
                                   val userId = parsedPayload.get("_id").asString

                                   return@let userId
                               } catch (e: Exception) {
                                  return@let null
                               }
                           }
                       }

                       Log.i("UserInfo", userId.toString())
                       // The fetched user's _id is overwritten with the token's id, even when that
                       // id is null, before insertion. Offline, nothing is inserted.
                       user._id = userId
                       viewModel.insertUsers(user)
                   }

                    // A null list and an empty list both count as no courses. Otherwise the list
                    // goes to loadCourse, whose results arrive through coursesLiveData.
                    if (user.parchasedCourse == null || user.parchasedCourse.isEmpty()) {
                        // Show a SnackBar if the user does not have any purchased courses
                        val snackbar = Snackbar.make(binding.root, "You haven't enrolled any course. Visit website for details", Snackbar.LENGTH_LONG)
                        snackbar.setAction("Visit",
                            VisitWebsiteListener(
                                this
                            )
                        )
                        snackbar.show()

                    } else {
                        // Automatically fetch the course details
                        viewModel.loadCourse(user.parchasedCourse)
                    }
                }
                is Resource.Loading -> {
                    binding.progressBarLoadingCourse.visibility = View.VISIBLE
                }
                is Resource.Failure -> {
                    binding.progressBarLoadingCourse.visibility = View.GONE
                    // User-fetch failures get a retry through CourseRetryAction, while course
                    // failures below pass no retry action.
                    handleApiError(it,  CourseRetryAction(this@CourseFragment))
                }
                else -> Unit
            }
        }

        // This observer and the user observer toggle the same progress bar, so whichever stream
        // emits last decides whether it shows.
        viewModel.coursesLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    binding.progressBarLoadingCourse.visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    binding.progressBarLoadingCourse.visibility = View.GONE
                     courseAdapter.submitList(it.value.toList())
                }
                is Resource.Failure -> {
                    binding.progressBarLoadingCourse.visibility = View.GONE
                    handleApiError(it)
                }
                else -> Unit
            }

        }

    }

    override fun getViewModelClass(): Class<CourseViewModel> {
        return CourseViewModel::class.java
    }

    override fun createRepository(): UserRepository {
        //Blocking current coroutine to get Auth Token
        this.authToken = runBlocking {
            userPreferences.authToken.first()
        }

        val api = remoteDataSource.buildApi(UserApi::class.java, this.authToken)
        // The DAO comes from the application's database, so the application context must be an
        // App, otherwise the cast throws ClassCastException.
        val app = requireContext().applicationContext as App

        return UserRepository(
            api,
            app.getDatabase().userDao()
        )
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ListWithProgressBinding = ListWithProgressBinding.inflate(inflater,container,false)

    override fun onDestroy() {
        super.onDestroy()
    }
}
