/*
 * Sets the course LiveData to Loading, then to the repository's result for courseId.
 */
package home.coroutines

import learn.programming.courses.data.network.Resource

internal suspend fun HomeViewModel.getCourse(courseId: String) {
    courseLiveData.value = Resource.Loading
    courseLiveData.value = repository.getCourse(courseId)
}
