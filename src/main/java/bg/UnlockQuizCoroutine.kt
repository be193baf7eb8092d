package bg

import learn.programming.courses.data.responses.quiz.request.QuizRequest

class UnlockQuizCoroutine(private val viewModel: QuizViewModel, private val request: QuizRequest) {

    suspend operator fun invoke() {
        // Posts no Loading state; observers see only the final unlock result.
        viewModel.unlockQuizResult.postValue(viewModel.userRepository.unlockQuiz(request))
    }
}
