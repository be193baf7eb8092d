/*
 * Holds one unit's quiz record with its question list and string timestamps; toString prints every
 * field under an X0 label.
 */
package learn.programming.courses.data.responses.quiz

data class QuizUnit(
    val __v: Int,
    val _id: String,
    val created_at: String,
    val quizQuestionIdArray: MutableList<QuizQuestionIdArray>,
    val unitId: String,
    val updated_at: String
) {
    override fun toString(): String =
        "X0(__v=$__v, _id=$_id, created_at=$created_at, quizQuestionIdArray=$quizQuestionIdArray, unitId=$unitId, updated_at=$updated_at)"
}
