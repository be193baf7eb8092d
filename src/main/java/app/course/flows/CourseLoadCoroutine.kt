/*
 * Loads the full course record for each purchased course in parallel and publishes only the
 * successful ones to the view model's course LiveData.
 */
package app.course.flows

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.PurchasedCourse

class CourseLoadCoroutine(
    private val viewModel: CourseViewModel,
    private val purchasedCourses: List<PurchasedCourse>?
) {
    suspend operator fun invoke() {
        // Loading is set even when the list is null, and then nothing more is set, so observers
        // stay on Loading.
        viewModel.coursesLiveData.value = Resource.Loading
        purchasedCourses?.let { courses ->
            coroutineScope {
                val deferredCourses = courses.map { course ->
                    async {
                        viewModel.userRepository.getCourse(course.courseId._id)
                    }
                }
                // coroutineScope makes a thrown exception in one request cancel the others;
                // awaitAll waits for every request.
                val courseResults = deferredCourses.awaitAll()
                // Failed results are dropped quietly: three purchases with one failure give a
                // Success holding two courses.
                val successCourses = courseResults.mapNotNull {
                    if (it is Resource.Success) it.value else null
                }
                viewModel.coursesLiveData.value = Resource.Success(successCourses)
            }
        }
    }
}
