package learn.programming.courses.data.room;

import kotlin.coroutines.Continuation;

import java.util.List;

import learn.programming.courses.data.responses.course.completed.Data;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

/**
 * Data access for completed-unit records kept in the histories table.
 */
public interface UnitCompletedDao {
    Object insert(Data data, Continuation<? super Unit> continuation);

    /**
     * Unlike the other methods, the continuation here is not wildcard-typed.
     */
    Object insertAll(List<Data> list, Continuation<Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    /**
     * Emits the whole table again each time it changes.
     */
    Flow<List<Data>> getAllHistories();
}
