package learn.programming.courses.data.network;

import de.Continuation;

import eg.ResponseBody;

import learn.programming.courses.data.responses.ResponseServerTime;
import learn.programming.courses.data.responses.UserResponse;
import learn.programming.courses.data.responses.assignment.AssignmentRequest;
import learn.programming.courses.data.responses.assignment.AssignmentResponse;
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest;
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse;
import learn.programming.courses.data.responses.assignment.team_assignment.TeamAssignment;
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment;
import learn.programming.courses.data.responses.course.CourseResponse;
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse;
import learn.programming.courses.data.responses.course.completed.UnitUnlockResponse;
import learn.programming.courses.data.responses.getnext.NextUnitResponse;
import learn.programming.courses.data.responses.post.PostUnitResponse;
import learn.programming.courses.data.responses.quiz.QuizUnitResponse;
import learn.programming.courses.data.responses.quiz.request.QuizRequest;
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse;

import wg.Body;
import wg.Field;
import wg.FormUrlEncoded;
import wg.GET;
import wg.PATCH;
import wg.POST;
import wg.Path;
import wg.Query;

/**
 * Suspend-style Retrofit endpoints: each method takes a Continuation and returns Object, so
 * callers must run them from a coroutine.
 */
public interface UserApi {
    /**
     * Same path as the GET below, but PATCH updates an existing assignment history entry, whereas
     * unlockAssignment POSTs a new one without a unit id.
     */
    @PATCH("assignment/assignment-history/{unit_id}")
    Object unlockAssignmentPatch(@Path("unit_id") String unitId, @Body AssignmentRequest assignmentRequest, Continuation<? super ResponseBody> continuation);

    @GET("server-time")
    Object getServerTime(Continuation<? super ResponseServerTime> continuation);

    @POST("user/logout")
    Object logout(Continuation<? super ResponseBody> continuation);

    @GET("course/getNext/{course_id}")
    Object getNextUnit(@Path("course_id") String courseId, Continuation<? super NextUnitResponse> continuation);

    @GET("user/me")
    Object getUser(Continuation<? super UserResponse> continuation);

    /**
     * The same unit-content path is declared four times with different response types; the caller
     * must pick the one matching the unit kind, or parsing yields the wrong shape.
     */
    @GET("unit/get-unit-content/{unit_id}")
    Object getUnitContent(@Path("unit_id") String unitId, Continuation<? super QuizUnitResponse> continuation);

    @GET("unit/get-unit-content/{unit_id}")
    Object getPostUnitContent(@Path("unit_id") String unitId, Continuation<? super PostUnitResponse> continuation);

    @GET("assignment/assignment-history/{unit_id}")
    Object getAssignmentResult(@Path("unit_id") String unitId, Continuation<? super AssignmentHistoryResponse> continuation);

    @GET("unit/get-unit-content/{unit_id}")
    Object getAssignmentContent(@Path("unit_id") String unitId, Continuation<? super AssignmentResponse> continuation);

    @GET("unit/get-unit-content/{unit_id}")
    Object getTeamAssignmentContent(@Path("unit_id") String unitId, Continuation<? super TeamAssignment> continuation);

    @GET("course/course/{course_id}")
    Object getCourse(@Path("course_id") String courseId, Continuation<? super CourseResponse> continuation);

    /**
     * Both ids go in the query string, not the path, so a null value is omitted from the request
     * rather than producing a broken path.
     */
    @GET("team-assignment/my-team")
    Object getTeamAssignment(@Query("courseId") String courseId, @Query("teamAssignmentId") String teamAssignmentId, Continuation<? super ResTeamAssignment> continuation);

    @POST("team-assignment/assign-to-team")
    Object submitTeamAssignmentUserInfo(@Body TeamAssignmentRequest teamAssignmentRequest, Continuation<? super ResponseBody> continuation);

    @GET("quiz/quiz-history/{unit_id}")
    Object getQuizResult(@Path("unit_id") String unitId, Continuation<? super QuizResultResponse> continuation);

    @POST("quiz/quiz-history")
    Object unlockQuiz(@Body QuizRequest quizRequest, Continuation<? super ResponseBody> continuation);

    @GET("unit/unit-history-list/{course_id}")
    Object getCompletedUnits(@Path("course_id") String courseId, Continuation<? super UnitCompleteResponse> continuation);

    /**
     * Form-encoded body with unitId and courseId fields, unlike unlockQuiz and unlockAssignment,
     * which send a serialized request object.
     */
    @FormUrlEncoded
    @POST("unit/unit-history")
    Object unlockUnit(@Field("unitId") String unitId, @Field("courseId") String courseId, Continuation<? super UnitUnlockResponse> continuation);

    @POST("assignment/assignment-history")
    Object unlockAssignment(@Body AssignmentRequest assignmentRequest, Continuation<? super ResponseBody> continuation);
}
