/*
 * Loads the content of one quiz unit through the repository and exposes it as read-only LiveData.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.quiz.QuizUnitResponse

/** The quiz answers screen's view model: the questions of one quiz unit. */
class AnswerViewModel(override val repository: UserRepository) : BaseViewModel(repository) {

    private val _quizUnits = MutableLiveData<Resource<QuizUnitResponse>>()
    val quizUnits: LiveData<Resource<QuizUnitResponse>> get() = _quizUnits

    /**
     * Runs in viewModelScope, so value is set on the main thread. Observers see Loading first,
     * then the repository's Resource, and the work is dropped if the view model is cleared.
     */
    fun fetchQuiz(unitId: String) = viewModelScope.launch {
        _quizUnits.value = Resource.Loading
        _quizUnits.value = repository.getUnitContent(unitId)
    }
}
