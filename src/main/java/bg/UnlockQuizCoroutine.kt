/*
 * Sends a quiz unlock request through the repository and posts its result to submitResult for
 * observers.
 */
package bg

import learn.programming.courses.data.responses.quiz.request.QuizRequest
import quiz.QuizUnitViewModel

class UnlockQuizCoroutine(private val viewModel: QuizUnitViewModel, private val request: QuizRequest) {

    suspend operator fun invoke() {
        viewModel.submitResult.postValue(viewModel.userRepository.unlockQuiz(request))
    }
}
