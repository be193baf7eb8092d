/*
 * Gives callers one place for a signed-in user's data. Each network method wraps one UserApi call
 * in safeApiCall from BaseRepository, while user rows and unit history go through the Room DAOs.
 * The history DAO is optional: without it, history reads give an empty flow, and inserts do
 * nothing and return null.
 */
package learn.programming.courses.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.User
import learn.programming.courses.data.responses.assignment.AssignmentRequest
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest
import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.data.responses.quiz.request.QuizRequest
import learn.programming.courses.data.room.UnitCompletedDao
import learn.programming.courses.data.room.UserDao

/** The course API calls of a signed-in user, and the users and completed units kept in Room. */
class UserRepository(
    private val api: UserApi,
    private val userDao: UserDao,
    private val historyDao: UnitCompletedDao? = null
) : BaseRepository() {

    val localUsers: Flow<List<User>> @JvmName("localUsersFlow") get() = userDao.getAllUsers()

    fun getLocalUsers(): Flow<List<User>> = localUsers

    /** The completed units kept locally; none without a history table. */
    fun getUnitHistory(): Flow<List<Data>> = historyDao?.getAllHistories() ?: emptyFlow()

    suspend fun getUser() = safeApiCall { api.getUser() }

    suspend fun getCourse(courseId: String) = safeApiCall { api.getCourse(courseId) }

    suspend fun getCourseHistory(courseId: String) = safeApiCall { api.getCompletedUnits(courseId) }

    suspend fun getUnitContent(unitId: String) = safeApiCall { api.getUnitContent(unitId) }

    suspend fun unlockQuiz(request: QuizRequest) = safeApiCall { api.unlockQuiz(request) }

    suspend fun getNextUnit(courseId: String) = safeApiCall { api.getNextUnit(courseId) }

    suspend fun getServerTime() = safeApiCall { api.getServerTime() }

    suspend fun getAssignmentResult(unitId: String) = safeApiCall { api.getAssignmentResult(unitId) }

    suspend fun getTeamAssignmentContent(unitId: String) = safeApiCall { api.getTeamAssignmentContent(unitId) }

    suspend fun unlockUnit(unitId: String, courseId: String) = safeApiCall { api.unlockUnit(unitId, courseId) }

    suspend fun insert(user: User) = userDao.insert(user)

    /**
     * With no history DAO, the safe call skips the insert and the method returns null instead of
     * Unit.
     */
    suspend fun insert(data: Data) = historyDao?.insert(data)

    suspend fun clearUser() = userDao.deleteAll()

    suspend fun getAssignmentContent(unitId: String) = safeApiCall { api.getAssignmentContent(unitId) }

    suspend fun getTeamAssignment(courseId: String, teamAssignmentId: String) =
        safeApiCall { api.getTeamAssignment(courseId, teamAssignmentId) }

    suspend fun submitTeamAssignment(request: TeamAssignmentRequest) = safeApiCall { api.submitTeamAssignmentUserInfo(request) }

    suspend fun unlockAssignment(request: AssignmentRequest) = safeApiCall { api.unlockAssignment(request) }

    /**
     * Goes through the PATCH endpoint for the unit, where unlockAssignment goes through the POST
     * one.
     */
    suspend fun unlockAssignmentPatch(unitId: String, request: AssignmentRequest) =
        safeApiCall { api.unlockAssignmentPatch(unitId, request) }

    suspend fun getQuizResult(unitId: String) = safeApiCall { api.getQuizResult(unitId) }
}
