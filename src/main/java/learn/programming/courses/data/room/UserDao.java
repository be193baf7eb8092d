package learn.programming.courses.data.room;

import kotlin.coroutines.Continuation;

import java.util.List;

import learn.programming.courses.data.responses.User;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

/**
 * Data access for the users table.
 */
public interface UserDao {
    Object insert(User user, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    /**
     * Emits the full user list again after every change to the table.
     */
    Flow<List<User>> getAllUsers();
}
