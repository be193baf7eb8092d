package bg

import learn.programming.courses.data.network.Resource

class UnitContentCoroutine(private val viewModel: QuizViewModel, private val id: String) {

    suspend operator fun invoke() {
        // Observers see Loading first, then the repository result once the suspended fetch
        // returns.
        viewModel.unitContent.postValue(Resource.Loading)
        viewModel.unitContent.postValue(viewModel.userRepository.getUnitContent(id))
    }
}
