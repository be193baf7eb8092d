package quiz2;

import base.ViewModel;

import lifecycle.MutableLiveData;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.repository.UserRepository;
import learn.programming.courses.data.responses.quiz.QuizUnitResponse;

public final class QuizUnitViewModel extends ViewModel {
    public final UserRepository userRepository;

    /**
     * Holds the quiz unit result wrapped in a Resource; it is public and mutable, so callers can
     * both post to it and observe it.
     */
    public final MutableLiveData<Resource<QuizUnitResponse>> _quizUnit
            = new MutableLiveData<>();

    public QuizUnitViewModel(UserRepository userRepository) {
        super(userRepository);
        this.userRepository = userRepository;
    }
}
