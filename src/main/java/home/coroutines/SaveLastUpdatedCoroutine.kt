/*
 * Saves the response's currentDate, run through getFullTimeStamp, as the last-updated time, so the
 * time comes from the response rather than the device clock.
 */
package home.coroutines

import app.ui.helpers.getFullTimeStamp
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.ui.home.home.HomeFragment

internal suspend fun HomeFragment.saveLastUpdated(response: CourseResponse) {
    userPreferences.saveLastUpdatedTime(response.currentDate.getFullTimeStamp())
}
