package learn.programming.courses.ui.home.course

/** The retry of a failed user fetch on the course list: fetches the user again. */
class CourseRetryAction(private val fragment: CourseFragment) : () -> Unit {
    /**
     * Reads the fragment's view model when invoked, not when created.
     */
    override fun invoke() {
        fragment.viewModel.fetchUser()
    }
}
