/*
 * Loads one quiz unit's stored result through the repository and publishes it as LiveData: first
 * Loading, then the repository's Resource.
 */
package quizresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse

/** The quiz result screen's view model: the stored result of one quiz unit. */
class QuizResultViewModel(override val repository: UserRepository) : BaseViewModel(repository) {

    private val _quizResult = MutableLiveData<Resource<QuizResultResponse>>()
    val quizResult: LiveData<Resource<QuizResultResponse>> get() = _quizResult

    /**
     * Each call starts a coroutine in viewModelScope, which runs on the main thread, so observers
     * get two values per call and the work is cancelled when the view model is cleared.
     */
    fun requestResult(unitId: String) = viewModelScope.launch {
        _quizResult.value = Resource.Loading
        _quizResult.value = repository.getQuizResult(unitId)
    }
}
