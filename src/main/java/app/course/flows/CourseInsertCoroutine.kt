package app.course.flows

import learn.programming.courses.data.responses.User

/**
 * Stores the given user through the repository; the course-named function inserts a user.
 */
internal suspend fun CourseViewModel.insertCourse(user: User) {
    userRepository.insert(user)
}
