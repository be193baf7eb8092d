/*
 * Suspends until the saved user-course flow emits, then returns only that first value.
 */
package home.coroutines

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.home.HomeFragment

internal suspend fun HomeFragment.fetchUserCourse() = userPreferences.userCourse.first()
