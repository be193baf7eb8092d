/*
 * Suspends until the fragment's user preferences emit an auth token, then returns that first
 * value.
 */
package bg

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.quiz.question.QuizFragment

class AuthTokenCoroutine(private val fragment: QuizFragment) {

    suspend operator fun invoke(): String? {
        return fragment.userPreferences.authToken.first()
    }
}
