/*
 * Loads one unit's content by id into the view model's quizUnit.
 */
package bg

import learn.programming.courses.data.network.Resource
import quiz.QuizUnitViewModel

class UnitContentCoroutine(private val viewModel: QuizUnitViewModel, private val id: String) {

    suspend operator fun invoke() {
        // Loading is posted before the suspending fetch starts.
        viewModel.quizUnit.postValue(Resource.Loading)
        viewModel.quizUnit.postValue(viewModel.userRepository.getUnitContent(id))
    }
}
