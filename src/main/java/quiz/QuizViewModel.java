/*
 * Keeps quiz screen state in public LiveData holders inside a ViewModel, so values persist across
 * configuration changes and any holder of the instance can set or observe them.
 */
package quiz;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse;

public final class QuizViewModel extends ViewModel {

    /**
     * Each holder starts with no value, so observers receive nothing until one is set.
     */
    public final MutableLiveData<String> unitId = new MutableLiveData<String>();
    public final MutableLiveData<String> courseId = new MutableLiveData<String>();
    public final MutableLiveData<String> feedback = new MutableLiveData<String>();
    public final MutableLiveData<Boolean> submitted = new MutableLiveData<>();
    public final MutableLiveData<List<QuizQuestionIdArray>> questions = new MutableLiveData<>();

    public final MutableLiveData<QuizResultResponse> result = new MutableLiveData<>();

}
