/*
 * Suspends until the fragment's stored auth token flow emits once, then returns that first value.
 */
package app.course.flows

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.course.CourseFragment

class AuthTokenCoroutine(private val fragment: CourseFragment) {
    suspend operator fun invoke() = fragment.userPreferences.authToken.first()
}
