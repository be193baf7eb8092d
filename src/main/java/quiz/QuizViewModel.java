package quiz;

import java.util.List;

import k1.b0_2;
import k1.h0_2;

import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse;

/**
 * All holders are final and created with the view model, so code that reads one can keep that
 * reference for the view model's lifetime.
 */
public final class QuizViewModel extends h0_2 {

    public final b0_2<String> questionTitle = new b0_2<String>();
    public final b0_2<String> questionBody = new b0_2<String>();
    public final b0_2<String> feedback = new b0_2<String>();
    public final b0_2<Boolean> submitted = new b0_2<>();
    public final b0_2<List<QuizQuestionIdArray>> questionIds = new b0_2<>();

    /**
     * The result is kept separate from the per-question fields above.
     */
    public final b0_2<QuizResultResponse> result = new b0_2<>();

}
