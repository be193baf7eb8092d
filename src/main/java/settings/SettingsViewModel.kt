package settings

import app.ui.base.BaseViewModel
import learn.programming.courses.data.repository.UserRepository

/** The profile and settings screen's view model. */
class SettingsViewModel(val appUserRepository: UserRepository) : BaseViewModel(appUserRepository)
