/*
 * Suspends until the stored auth-token flow emits, then returns only that first value.
 */
package home.coroutines

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.home.HomeFragment

internal suspend fun HomeFragment.fetchAuthToken() = userPreferences.authToken.first()
