/*
 * Stores notifications in the `notifications` table and reads them back page by page through Room.
 * The constructor builds an insertion adapter and a shared delete-all statement for the given
 * database, and `insert` and `deleteAll` reuse them as suspending calls that each run inside a
 * transaction. `getNotifications` returns a `PagingSource` that reads rows newest first and turns
 * each cursor row back into a `Notification`. On the way in and out, the topic list passes through
 * one `Converters` instance.
 */
package learn.programming.courses.data.room;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import learn.programming.courses.data.responses.Notification;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;

import kotlin.Unit;

public final class NotificationDao_Impl implements NotificationDao {
    /**
     * Used in both directions: `topicsToJson` when binding a row and `jsonToTopics` when reading
     * one, so the two must agree on the stored string format.
     */
    private final Converters __converters = new Converters();
    private final RoomDatabase __db;
    /**
     * Compiled once per DAO and reused by every `insert` call, which binds each `Notification`
     * into the six placeholders of its INSERT.
     */
    private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NotificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Notification value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getTime() == null) {
                    statement.bindNull(2);
                } else {
                    // `time` is a boxed `Long`, so it is unboxed only after the null check;
                    // unboxing null would throw here.
                    statement.bindLong(2, value.getTime().longValue());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getRedirect() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getRedirect());
                }
                if (value.getType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getType());
                }
                // The whole topic list is stored as one string column. Whether position 6 gets
                // NULL or a string depends on the converter's result, not on the list itself.
                String _tmp = NotificationDao_Impl.this.__converters.topicsToJson(value.getTopic());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and
                // the new one written. Reinserting a notification with an existing key therefore
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `notifications` (`id`,`time`,`title`,`redirect`,`type`,`topic`) VALUES (?,?,?,?,?,?)";
            }
        };
        // The single delete-everything statement; the acquire and release calls in `deleteAll` let
        // it be reused across calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM notifications";
            }
        };
    }

    @Override
    public Object insert(final List<Notification> notifications, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                NotificationDao_Impl.this.__db.beginTransaction();
                try {
                    NotificationDao_Impl.this.__insertionAdapterOfNotification.insert(notifications);
                    NotificationDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NotificationDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is acquired before the transaction opens and released in `finally`
                // after it ends. This way it is handed back even when the delete throws.
                SupportSQLiteStatement _stmt = NotificationDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                NotificationDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    NotificationDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NotificationDao_Impl.this.__db.endTransaction();
                    NotificationDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public PagingSource<Integer, Notification> getNotifications() {
        // Has no bind arguments and orders by `time DESC`, so the newest notification comes first.
        // Rows with a NULL time sort after all others, because SQLite treats NULL as smallest.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notifications ORDER BY time DESC", 0);
        // A `DataSource.Factory` is built and turned into a `PagingSource` with
        // `asPagingSourceFactory().invoke()`. Each `create()` yields a `LimitOffsetDataSource`
        // over the same query; it pages with LIMIT/OFFSET and is invalidated when the
        // notifications table changes, so the pager reloads after `insert` or `deleteAll`.
        return new DataSource.Factory<Integer, Notification>() {
            @Override
            public LimitOffsetDataSource<Notification> create() {
                return new LimitOffsetDataSource<Notification>(NotificationDao_Impl.this.__db, _statement, false, new String[]{"notifications"}) {
                    @Override
                    public List<Notification> convertRows(Cursor cursor) {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int _cursorIndexOfRedirect = CursorUtil.getColumnIndexOrThrow(cursor, "redirect");
                        int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                        List<Notification> _result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String _tmpId = cursor.getString(_cursorIndexOfId);
                            // `time` is checked with `isNull` first, because `getLong` returns a
                            // primitive and cannot express NULL; a stored NULL therefore comes
                            // back as a null `Long`.
                            Long _tmpTime = cursor.isNull(_cursorIndexOfTime) ? null : Long.valueOf(cursor.getLong(_cursorIndexOfTime));
                            String _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            String _tmpRedirect = cursor.getString(_cursorIndexOfRedirect);
                            String _tmpType = cursor.getString(_cursorIndexOfType);
                            String _tmp = cursor.getString(_cursorIndexOfTopic);
                            // Reverses `topicsToJson` from `bind`. The values then go to the
                            // `Notification` constructor in the column order id, time, title,
                            // redirect, type, topic.
                            List<String> _tmpTopic = NotificationDao_Impl.this.__converters.jsonToTopics(_tmp);
                            Notification _item = new Notification(_tmpId, _tmpTime, _tmpTitle, _tmpRedirect, _tmpType, _tmpTopic);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        }.asPagingSourceFactory().invoke();
    }
}
