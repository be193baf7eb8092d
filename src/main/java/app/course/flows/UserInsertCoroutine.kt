package app.course.flows

import learn.programming.courses.data.responses.User

/**
 * Stores the given user through the repository.
 */
internal suspend fun CourseViewModel.insertUser(user: User) {
    // Suspends until the repository call returns. A failure propagates to the caller.
    userRepository.insert(user)
}
