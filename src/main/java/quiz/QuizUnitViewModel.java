/*
 * Holds what a quiz screen observes and starts background work for it. Each public method launches
 * a coroutine in the view model's scope and hands this instance, plus a unit id or a quiz request,
 * to a coroutine object that does the work. Because the work runs in viewModelScope, it is
 * cancelled when the view model is cleared. quizUnit and submitResult start empty until something
 * posts to them.
 */
package quiz;

import app.ui.base.BaseViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import bg.UnitContentCoroutine;
import bg.UnlockQuizCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.repository.UserRepository;
import learn.programming.courses.data.responses.quiz.QuizUnitResponse;
import learn.programming.courses.data.responses.quiz.request.QuizRequest;

import okhttp3.ResponseBody;

public final class QuizUnitViewModel extends BaseViewModel {
    public final UserRepository userRepository;

    /**
     * Carries the loaded unit wrapped in a Resource, so observers can tell its states apart.
     */
    public final MutableLiveData<Resource<QuizUnitResponse>> quizUnit
            = new MutableLiveData<>();

    public final MutableLiveData<Resource<ResponseBody>> submitResult = new MutableLiveData<>();

    public QuizUnitViewModel(UserRepository userRepository) {
        super(userRepository);
        this.userRepository = userRepository;
    }

    /**
     * CoroutineStart.DEFAULT schedules the coroutine at once, and the call returns without waiting
     * for it; calling again starts a second, independent job.
     */
    public void getUnitContent(String id) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new UnitContentCoroutine(this, id).invoke(continuation));
    }

    /**
     * Uses the same launch pattern as getUnitContent, with the request passed through unchanged.
     */
    public void unlockQuiz(QuizRequest request) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new UnlockQuizCoroutine(this, request).invoke(continuation));
    }
}
