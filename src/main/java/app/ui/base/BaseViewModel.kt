package app.ui.base

import androidx.lifecycle.ViewModel
import learn.programming.courses.data.repository.BaseRepository

/** The view model of a BaseFragment, holding the repository that the fragment created. */
abstract class BaseViewModel(open val repository: BaseRepository) : ViewModel()
