package learn.programming.courses.ui.home.home

import d7.h

// Suspends until the user's course has been read from the fragment's view model.
suspend fun `userCourseCoroutine`(
    fragment: HomeFragment
): Any? {
    // The result is typed Any?, so callers must cast it to the type they expect.
    return `h`(fragment.viewModel.userCourse)
}
