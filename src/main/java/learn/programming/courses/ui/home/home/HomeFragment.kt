/*
 * Runs the home screen: it shows the user's course card and a list of milestones with lock flags,
 * driven by several LiveData streams. A stored user list picks the course to show: a course id
 * saved earlier, a choice from a dialog when more than one course was purchased, or updateUi when
 * there is one. A fresh user response gets its id from the auth token that createRepository
 * stored, and is then saved. Completed-unit responses go to the shared CourseViewModel, whose
 * observer fills completedList and asks for the course. When the course arrives, the lock flags
 * are worked out against completedList, so that list must be assigned before a course Success is
 * handled.
 */
package learn.programming.courses.ui.home.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import coil.load
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.room.UnitCompletedDao
import app.ui.base.BaseFragment
import app.ui.binding.FragmentHomeBinding
import app.ui.helpers.decodeJwtPayload
import app.ui.helpers.handleApiError
import app.course.adapters.MilestoneAdapter
import home.coroutines.CourseChooseDialogListener
import home.coroutines.HomeViewModel
import home.VisitWebsiteListener
import home.coroutines.fetchAuthToken
import home.coroutines.fetchUserCourse
import home.coroutines.saveUser
import home.coroutines.getCourse
import home.coroutines.saveLastUpdated
import home.coroutines.updateCompletedList
import home.coroutines.updateUi
import shared.CourseViewModel

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, BaseRepository>() {

    /**
     * Assigned in createRepository from fetchAuthToken; when it is null, the user id read in the
     * userLiveData observer is also null.
     */
    var authToken: String? = null
    lateinit var milestoneAdapter: MilestoneAdapter
    /**
     * Scoped to the activity, so the module picked here and the completed-unit response can be
     * read by other fragments of the same activity.
     */
    val courseViewModelLazy: Lazy<CourseViewModel> = activityViewModels()
    val courseViewModel get() = courseViewModelLazy.value
    lateinit var historyDao: UnitCompletedDao
    /**
     * Ids of the units the user has completed; assigned only in the
     * courseViewModel.unitCompletedLiveData observer and read when the lock flags are computed.
     */
    lateinit var completedList: List<String>
    companion object{const val REQUIRED_INDEX = 0}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Pull-to-refresh only asks for new data; the spinner is turned off at the end of the
        // userLiveData observer.
        binding.swipeRefreshLayoutMilestones.setOnRefreshListener {
            viewModel.refresh()
        }

        // The module goes into the shared CourseViewModel before navigating, because only the
        // title travels in the bundle under the key "title".
        milestoneAdapter = MilestoneAdapter { milestone ->
            courseViewModel.setModule(milestone.module)
            val bundle = bundleOf("title" to milestone.title)
            findNavController().navigate(
                R.id.action_homeFragment_to_moduleFragment, bundle
            )
        }

        binding.recyclerViewMileStones.adapter = milestoneAdapter
        historyDao = (requireActivity().applicationContext as App).getDatabase().historyDao()

        // A null or empty stored list triggers a refresh and nothing else; otherwise only the
        // first user is used.
        viewModel.userListLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                viewModel.refresh()
                return@observe
            }
            val parchasedCourse = list.first().parchasedCourse
            if (parchasedCourse.isNullOrEmpty()) {
                val snackbar = Snackbar.make(
                    binding.root,
                    "You haven't enrolled any course. Visit website for details",
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction("Visit", VisitWebsiteListener(this))
                snackbar.show()
            } else {
                // Waits on the calling thread for the course id saved earlier, so the choice below
                // is made in the same pass.
                val userCourseId = runBlocking {
                    fetchUserCourse()
                }
                // A saved course id takes priority; with none saved, more than one purchase opens
                // a picker, and exactly one goes straight to updateUi.
                if (userCourseId != null) {
                    viewModel.selectCourse(userCourseId)
                } else {
                    if (parchasedCourse.size > 1) {
                        val courseNames =
                            parchasedCourse.mapNotNull { it.courseId.title }.toTypedArray()
                        val builder = AlertDialog.Builder(requireContext())
                        builder.setTitle("Choose your course")
                        builder.setItems(
                            courseNames,
                            CourseChooseDialogListener(this, courseNames, parchasedCourse)
                        )
                        builder.show()
                    } else {
                        lifecycleScope.launch {
                            updateUi(list.first())
                        }
                    }
                }
            }
        }


        viewModel.userLiveData.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Loading -> {
                    binding.progressBarParent.visibility = View.VISIBLE
                    binding.swipeRefreshLayoutMilestones.isRefreshing = true
                    // Returning early keeps the refresh spinner on while loading; Failure and
                    // Success fall through to the line that turns it off.
                    return@observe
                }

                is Resource.Failure -> {
                    binding.progressBarParent.visibility = View.GONE
                    // The lambda passed here calls refresh as the retry action.
                    handleApiError(res) { viewModel.refresh() }
                }

                is Resource.Success -> {
                    binding.progressBarParent.visibility = View.GONE
                    // The user id is read from the payload of the auth token
                    val userId = authToken?.let {
                        var extractedUserId: String? = null
                        decodeJwtPayload(it)?.let { token ->
                            extractedUserId = try {
                                Gson().fromJson(token, JsonObject::class.java)["_id"].asString
                            }catch (_: Exception){
                                null
                            }
                        }
                        extractedUserId
                    }
                    Log.i("UserInfo", userId.toString())
                    // Overwrites the response's _id even when userId is null, so the saved user
                    // always carries the id taken from the token.
                    res.value.data._id = userId
                    // Launched in viewModelScope, so the save is tied to the view model rather
                    // than to the view's lifecycle.
                    viewModel.viewModelScope.launch {
                        saveUser(viewModel, res.value.data)
                    }
                }
            }
            binding.swipeRefreshLayoutMilestones.isRefreshing = false
        }

        // A completed-unit response is passed on to the shared view model, which feeds the
        // observer below, and is also handed to updateCompletedList.
        viewModel.unitCompletedLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    binding.progressBarParent.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    binding.progressBarParent.visibility = View.GONE
                    handleApiError(it)
                }

                is Resource.Success -> {
                    binding.progressBarParent.visibility = View.GONE
                    courseViewModel.setUnitCompletedResponse(it.value)
                    viewLifecycleOwner.lifecycleScope.launch {
                        updateCompletedList(it.value)
                    }
                }
            }
        }

        // Each emission rebuilds completedList and, when a course id was saved earlier, asks for
        // that course again; with no saved id, no course request is made.
        courseViewModel.unitCompletedLiveData.observe(viewLifecycleOwner) { unitResponse ->
            completedList = unitResponse.data.map { it.unitId }

            val userCourseId = runBlocking {
                fetchUserCourse()
            }

            userCourseId?.let { viewModel.viewModelScope.launch { viewModel.getCourse(it) } }
        }

        viewModel.courseLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    binding.progressBarParent.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    binding.progressBarParent.visibility = View.GONE
                    handleApiError(it)
                }

                is Resource.Success -> {
                    binding.progressBarParent.visibility = View.GONE
                    // An empty data list leaves the card and the milestone list as they were.
                    if (it.value.data.isNotEmpty()) {
                        lifecycleScope.launch {
                            saveLastUpdated(it.value)
                        }
                        // The same drawable is used as the placeholder and as the error image when
                        // the thumbnail fails to load.
                        binding.imageViewPopularCourse.load(it.value.data[0].thumbnail) {
                            placeholder(R.drawable.web_course_card)
                            error(R.drawable.web_course_card)
                        }
                        val course = it.value.data[0]
                        binding.textViewPopularCourseName.text = course.title
                        binding.textViewCourseDescription.text = course.shortDescription
                        binding.textView4.text = course.timeDuration
                        binding.textView2.text = it.value.enrolled.toString()
                        binding.textView3.text = if (course.certificateAvailability) "Yes" else "No"

                        // In a course that is not open, a unit stays locked until it is completed,
                        // and a module or milestone stays locked until one of its units is completed
                        val isLockedCourseYet = course.isOpenCourse != true
                        val milestones =
                            it.value.data.first().milestone.map { modifiedMilestone ->
                                var isMilestoneLocked = isLockedCourseYet
                                // Example in a locked course: module A has units u1 and u2, and
                                // only u2 is in completedList. Then u1 is locked, u2 is unlocked,
                                // and module A and its milestone are unlocked. A module B with no
                                // completed units stays locked.
                                modifiedMilestone.module.forEach { modifiedModule ->
                                    var isModuleLocked = isLockedCourseYet
                                    modifiedModule.unit.forEach { modifiedUnit ->
                                        modifiedUnit.isLocked = if (isLockedCourseYet) {
                                            if (completedList.contains(modifiedUnit._id)) {
                                                isMilestoneLocked = false
                                                isModuleLocked = false
                                                false
                                            } else {
                                                true
                                            }
                                        } else {
                                            false
                                        }
                                    }
                                    modifiedModule.isLocked = isModuleLocked
                                }
                                modifiedMilestone.isLocked = isMilestoneLocked
                                // The flags are set on the response's own objects, and the list
                                // receives copies made afterwards.
                                modifiedMilestone.copy()
                            }
                        milestoneAdapter.submitList(milestones.toList())
                        // Marks the course open in the shared view model only when isOpenCourse is
                        // exactly true.
                        courseViewModel.setCourseStatusLiveData(course.isOpenCourse == true)
                    }
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding =
        FragmentHomeBinding.inflate(inflater, container, false)

    /**
     * Waits for the auth token, keeps it in authToken for the user-id lookup, and builds the API
     * with it. The API goes into a UserRepository together with the user and history DAOs from the
     * App database.
     */
    override fun createRepository(): BaseRepository =
        runBlocking { fetchAuthToken() }.also { authToken = it }
            .let { UserRepository(
                remoteDataSource.buildApi(UserApi::class.java, it),
                (requireActivity().applicationContext as App).getDatabase().userDao(),
                (requireActivity().applicationContext as App).getDatabase().historyDao()
            )}

    /**
     * Tells the base class which view model type to create for this fragment.
     */
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
}
