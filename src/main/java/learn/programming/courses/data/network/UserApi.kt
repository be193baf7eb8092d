/*
 * Declares the course API calls of a signed-in user as a Retrofit service. Each path is relative
 * to the base URL given to RemoteDataSource.buildApi, whose client adds the bearer token when one
 * is given, and Gson turns bodies to and from the declared types. Calls that return ResponseBody
 * hand back the raw body unparsed. Because these are suspend functions, a non-2xx reply arrives as
 * a thrown HttpException, not as a return value.
 */
package learn.programming.courses.data.network


import okhttp3.ResponseBody

import learn.programming.courses.data.responses.ResponseServerTime
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.assignment.AssignmentRequest
import learn.programming.courses.data.responses.assignment.AssignmentResponse
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse
import learn.programming.courses.data.responses.assignment.team_assignment.TeamAssignment
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import learn.programming.courses.data.responses.course.completed.UnitUnlockResponse
import learn.programming.courses.data.responses.getnext.NextUnitResponse
import learn.programming.courses.data.responses.post.PostUnitResponse
import learn.programming.courses.data.responses.quiz.QuizUnitResponse
import learn.programming.courses.data.responses.quiz.request.QuizRequest
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {
    /**
     * Sends the unit's assignment history entry with PATCH; unlockAssignment posts to the
     * collection path without a unit id.
     */
    @PATCH("assignment/assignment-history/{unit_id}")
    suspend fun unlockAssignmentPatch(@Path("unit_id") unitId: String, @Body assignmentRequest: AssignmentRequest): ResponseBody

    @GET("server-time")
    suspend fun getServerTime(): ResponseServerTime

    @POST("user/logout")
    suspend fun logout(): ResponseBody

    @GET("course/getNext/{course_id}")
    suspend fun getNextUnit(@Path("course_id") courseId: String): NextUnitResponse

    @GET("user/me")
    suspend fun getUser(): UserResponse

    /**
     * Four methods share this path and differ only in their declared return type. Gson parses the
     * same body into whichever type the caller picked, so the caller must choose the method that
     * matches the unit's kind.
     */
    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getUnitContent(@Path("unit_id") unitId: String): QuizUnitResponse

    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getPostUnitContent(@Path("unit_id") unitId: String): PostUnitResponse

    @GET("assignment/assignment-history/{unit_id}")
    suspend fun getAssignmentResult(@Path("unit_id") unitId: String): AssignmentHistoryResponse

    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getAssignmentContent(@Path("unit_id") unitId: String): AssignmentResponse

    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getTeamAssignmentContent(@Path("unit_id") unitId: String): TeamAssignment

    @GET("course/course/{course_id}")
    suspend fun getCourse(@Path("course_id") courseId: String): CourseResponse

    /**
     * Both ids are sent as query parameters, for example
     * team-assignment/my-team?courseId=c1&teamAssignmentId=t1.
     */
    @GET("team-assignment/my-team")
    suspend fun getTeamAssignment(@Query("courseId") courseId: String, @Query("teamAssignmentId") teamAssignmentId: String): ResTeamAssignment

    @POST("team-assignment/assign-to-team")
    suspend fun submitTeamAssignmentUserInfo(@Body teamAssignmentRequest: TeamAssignmentRequest): ResponseBody

    @GET("quiz/quiz-history/{unit_id}")
    suspend fun getQuizResult(@Path("unit_id") unitId: String): QuizResultResponse

    @POST("quiz/quiz-history")
    suspend fun unlockQuiz(@Body quizRequest: QuizRequest): ResponseBody

    @GET("unit/unit-history-list/{course_id}")
    suspend fun getCompletedUnits(@Path("course_id") courseId: String): UnitCompleteResponse

    @FormUrlEncoded
    @POST("unit/unit-history")
    suspend fun unlockUnit(@Field("unitId") unitId: String, @Field("courseId") courseId: String): UnitUnlockResponse

    @POST("assignment/assignment-history")
    suspend fun unlockAssignment(@Body assignmentRequest: AssignmentRequest): ResponseBody
}
