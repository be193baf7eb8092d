/*
 * Lists a course's modules under a toolbar and opens the video player for a tapped module. The
 * module list, completion data, selected module and all-open flag live in a view model shared at
 * activity scope. Observers bound to the view's lifecycle keep the list and the cached completion
 * response current. Tapping the toolbar navigates back to the home fragment.
 */
package learn.programming.courses.ui.home.module

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import app.course.adapters.ModuleAdapter
import app.ui.base.BaseFragment
import app.ui.binding.RecyclerToolbarBinding
import app.course.flows.CourseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import learn.programming.courses.ui.videoplayer.PlayerActivity
import shared.CourseViewModel as ModuleViewModel

class ModuleFragment : BaseFragment<CourseViewModel, RecyclerToolbarBinding, BaseRepository>() {

    /**
     * Activity-scoped, so fragments of the same activity share this instance and its state.
     */
    val moduleViewModel by activityViewModels<ModuleViewModel>()
    /**
     * Cached so the click handler can read it at once; it stays null until completed first emits,
     * and until then completed_units is sent as null.
     */
    private var unitCompleteResponse: UnitCompleteResponse? = null

    override fun getViewModelClass(): Class<CourseViewModel> = CourseViewModel::class.java


    lateinit var moduleAdapter: ModuleAdapter
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun createRepository(): BaseRepository {
        // The API client cannot be built before this value is available, so wait for it here.
        val token = runBlocking { userPreferences.authToken.first() }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        val userDao = (requireActivity().applicationContext as App).database.userDao()
        return UserRepository(api, userDao)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerToolbarBinding {
        return RecyclerToolbarBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        moduleViewModel.completed.observe(viewLifecycleOwner) { completed ->
            unitCompleteResponse = completed
        }

        // The cast below requires module.unit to be a java.util.ArrayList at runtime, or it throws
        // ClassCastException.
        moduleAdapter = ModuleAdapter { module ->
            moduleViewModel.selectedModule.value = module.unit
            val intent = Intent(requireContext(), PlayerActivity::class.java)
            intent.putParcelableArrayListExtra("extra_units", module.unit as java.util.ArrayList<Unit>)
            intent.putExtra("release_date", module.releasedDate)
            // Passes only the ids of completed units, as an array.
            intent.putExtra("completed_units", unitCompleteResponse?.data?.map { it.unitId }?.toTypedArray())
            // An unset flag is sent as false.
            intent.putExtra("all_open", moduleViewModel.isAllModuleOpen.value ?: false)
            startActivity(intent)
        }

        binding.toolbar.setOnClickListener {
            NavHostFragment.findNavController(this@ModuleFragment)
                .navigate(R.id.action_moduleFragment_to_homeFragment)
        }
        binding.recyclerViewModules.adapter = moduleAdapter
        moduleViewModel.moduleList.observe(viewLifecycleOwner) {
            // toList() submits a copy, so later changes to the observed collection do not reach
            // the adapter's list.
            moduleAdapter.submitList(it?.toList())
        }
    }

    override fun onViewDestroyed() {}


}
