package app.ui.help

import androidx.lifecycle.ViewModel

/** The view model that RepositoryViewModelFactory names for the help screen; it takes no repository. */
class HelpViewModel : ViewModel()
