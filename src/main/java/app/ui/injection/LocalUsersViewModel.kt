package app.ui.injection

import app.ui.base.BaseViewModel
import learn.programming.courses.data.repository.UserRepository

/** The team assignment form's view model: the stored users and the form's submission. */
class LocalUsersViewModel(override val repository: UserRepository) : BaseViewModel(repository)
