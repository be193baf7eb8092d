package learn.programming.courses.data.responses.quiz.request

/**
 * The nullable fields have no defaults, so callers must pass null explicitly.
 */
data class Quiz(
    val correctIndex: Int,
    val questionId: String,
    val wrongIndex: Int?,
    val rightFilledBlank: Boolean?, // true or false, is correct filled blank
    val filledBlank: String? // filled blank value
)
