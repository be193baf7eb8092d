package learn.programming.courses.data.room;

import de.Continuation;

import java.util.List;

import learn.programming.courses.data.responses.Notification;

import u1.e1_2;

import zd.Unit;

/**
 * Notification DAO; getNotifications returns a keyed paging source indexed by Integer positions.
 */
public interface NotificationDao {

    /**
     * Suspending insert of a whole list; on conflicting ids the outcome depends on the
     * implementation's conflict strategy.
     */
    Object insert(List<Notification> list, Continuation<? super Unit> continuation);

    e1_2<Integer, Notification> getNotifications();

    Object deleteAll(Continuation<? super Unit> continuation);
}
