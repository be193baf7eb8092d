package home.coroutines

import learn.programming.courses.data.network.Resource

internal suspend fun HomeViewModel.getCourse(courseId: String) {
    // Loading is posted before the suspend fetch so observers see progress until the result
    // replaces it.
    liveData.value = Resource.Loading
    liveData.value = userRepository.getCourse(courseId)
}
