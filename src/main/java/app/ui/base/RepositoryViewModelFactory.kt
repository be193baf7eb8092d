/*
 * Maps a requested view model class to a new instance, handing the single repository given at
 * construction to each constructor that takes one. Branches are checked top to bottom and the
 * first match wins. Most branches cast the repository to a concrete type, so the caller must pair
 * the view model class with a matching repository; BaseFragment does this through
 * getViewModelClass and createRepository.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.assignment.result.AssignmentResultViewModel
import app.assignment.start.AssignmentStartViewModel
import app.course.flows.CourseViewModel
import app.ui.auth.AuthViewModel
import app.ui.injection.LocalUsersViewModel
import home.coroutines.HomeViewModel
import learn.programming.courses.data.repository.AuthRepository
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import quiz.QuizViewModel
import settings.SettingsViewModel
import settings.SettingsViewModel as ProfileViewModel
import app.ui.progress.ProgressViewModel
import app.course.flows.CourseViewModel as CourseListViewModel
import app.ui.assignment.AssignmentViewModel
import app.ui.notes.NotesViewModel
import app.ui.score.ScoreViewModel
import app.ui.help.HelpViewModel
import app.ui.team.TeamViewModel
import app.ui.injection.LocalUsersViewModel as UsersViewModel
import app.ui.report.ReportViewModel
import assignmentsubmit.AssignmentSubmitViewModel

/**
 * The unchecked casts to T hold because each branch builds the class that its isAssignableFrom
 * test just matched, and that class is the requested type or a subtype of it.
 */
@Suppress("UNCHECKED_CAST")
class RepositoryViewModelFactory(private val repository: BaseRepository): ViewModelProvider.NewInstanceFactory() {

    /**
     * ViewModelProvider calls this only when no view model of this class is already stored for the
     * owner.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom is true when AuthViewModel is modelClass itself or a subtype of it,
            // so a request for a supertype would also land here. The AuthRepository cast throws
            // ClassCastException if the factory holds another repository type.
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> {
                AuthViewModel(repository as AuthRepository) as T
            }
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                // Example: a fragment that returns HomeViewModel::class.java and a UserRepository
                // lands here. Given a repository that is not a UserRepository, this cast throws
                // ClassCastException before the view model exists.
                HomeViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> {
                SettingsViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(CourseViewModel::class.java) -> {
                CourseViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(ProgressViewModel::class.java) -> {
                ProgressViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(CourseListViewModel::class.java) -> {
                CourseListViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(QuizViewModel::class.java) -> {
                // The repository is not used here, so any BaseRepository works for this branch.
                QuizViewModel() as T
            }
            modelClass.isAssignableFrom(AssignmentViewModel::class.java) -> {
                AssignmentViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(NotesViewModel::class.java) -> {
                NotesViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(ScoreViewModel::class.java) -> {
                ScoreViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(HelpViewModel::class.java) -> {
                // Like QuizViewModel, this one is built without the repository.
                HelpViewModel() as T
            }
            modelClass.isAssignableFrom(AssignmentStartViewModel::class.java) -> {
                AssignmentStartViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(TeamViewModel::class.java) -> {
                TeamViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(LocalUsersViewModel::class.java) -> {
                LocalUsersViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(AssignmentResultViewModel::class.java) -> {
                AssignmentResultViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(UsersViewModel::class.java) -> {
                UsersViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(ReportViewModel::class.java) -> {
                ReportViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(AssignmentSubmitViewModel::class.java) -> {
                AssignmentSubmitViewModel(repository as UserRepository) as T
            }
            // Classes from packages not imported above are named in full.
            modelClass.isAssignableFrom(quiz.QuizUnitViewModel::class.java) -> {
                quiz.QuizUnitViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(quizresult.QuizResultViewModel::class.java) -> {
                quizresult.QuizResultViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(viewmodel.AnswerViewModel::class.java) -> {
                viewmodel.AnswerViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(learn.programming.courses.ui.home.notification.NotificationViewModel::class.java) -> {
                learn.programming.courses.ui.home.notification.NotificationViewModel(repository as UserRepository) as T
            }
            modelClass.isAssignableFrom(app.player.PlayerViewModel::class.java) -> {
                app.player.PlayerViewModel(repository as UserRepository) as T
            }
            else -> {
                // Any class with no branch, including a view model added without a new case here,
                // fails at creation with this exception.
                throw IllegalArgumentException("ViewModelClass not found")
            }
        }
    }

}
