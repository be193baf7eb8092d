/*
 * Takes the user's first purchased course, saves its id and selects it in the view model; first()
 * throws if the user has no purchased course.
 */
package home.coroutines

import learn.programming.courses.data.responses.User
import learn.programming.courses.ui.home.home.HomeFragment

internal suspend fun HomeFragment.updateUi(user: User) {
    userPreferences.saveUserCourse(user.parchasedCourse.first().courseId._id)
    viewModel.selectCourse(user.parchasedCourse.first().courseId._id)
}
