package app.assignment.result

import app.ui.base.BaseViewModel
import learn.programming.courses.data.repository.UserRepository

/** The assignment result screen's view model. */
class AssignmentResultViewModel(override val repository: UserRepository) : BaseViewModel(repository)
