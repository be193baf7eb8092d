package app.ui.report

import app.ui.base.BaseViewModel
import learn.programming.courses.data.repository.UserRepository

/** The view model that RepositoryViewModelFactory names for this screen; no screen requests it yet. */
class ReportViewModel(override val repository: UserRepository) : BaseViewModel(repository)
