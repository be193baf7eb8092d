package learn.programming.courses.ui.home.home

import kotlinx.coroutines.flow.first

// Suspends until the user's course has been read from the preferences.
suspend fun userCourseCoroutine(
    fragment: HomeFragment
): Any? {
    // The result is typed Any?, so callers must cast it to the type they expect.
    return fragment.userPreferences.userCourse.first()
}
