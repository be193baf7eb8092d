/*
 * Keeps unit-completion history records (`Data`) in the `histories` table. The constructor
 * prepares an insert-or-replace adapter and a delete-all statement for the supplied database.
 * `insert`, `insertAll` and `deleteAll` use these as suspending calls, each wrapped in its own
 * transaction. `getAllHistories` returns a `Flow` that runs `SELECT * FROM histories` and runs it
 * again whenever the histories table changes, mapping every row back into a `Data` with the seven
 * fields in the same order used for binding.
 */
package learn.programming.courses.data.room;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import learn.programming.courses.data.responses.course.completed.Data;

import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public final class UnitCompletedDao_Impl implements UnitCompletedDao {
    private final RoomDatabase __db;
    /**
     * Reused for both single and batch inserts; it binds one `Data` into the seven placeholders of
     * its INSERT.
     */
    private final EntityInsertionAdapter<Data> __insertionAdapterOfData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UnitCompletedDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfData = new EntityInsertionAdapter<Data>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Data value) {
                statement.bindLong(1, value.get__v());
                if (value.get_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.get_id());
                }
                if (value.getCourseId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCourseId());
                }
                if (value.getCreated_at() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCreated_at());
                }
                if (value.getUnitId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUnitId());
                }
                if (value.getUpdated_at() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUpdated_at());
                }
                if (value.getUser() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUser());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a history record whose key matches an existing row overwrites
                // it, so storing the same record twice is not an error.
                return "INSERT OR REPLACE INTO `histories` (`__v`,`_id`,`courseId`,`created_at`,`unitId`,`updated_at`,`user`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM histories";
            }
        };
    }

    @Override
    public Object insert(final Data data, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                UnitCompletedDao_Impl.this.__db.beginTransaction();
                try {
                    UnitCompletedDao_Impl.this.__insertionAdapterOfData.insert(data);
                    UnitCompletedDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UnitCompletedDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertAll(final List<Data> list, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                UnitCompletedDao_Impl.this.__db.beginTransaction();
                try {
                    UnitCompletedDao_Impl.this.__insertionAdapterOfData.insert(list);
                    UnitCompletedDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UnitCompletedDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquired before the transaction opens and released in `finally` after it ends,
                // so it goes back for reuse even if `executeUpdateDelete` throws.
                SupportSQLiteStatement _stmt = UnitCompletedDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                UnitCompletedDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    UnitCompletedDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UnitCompletedDao_Impl.this.__db.endTransaction();
                    UnitCompletedDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<Data>> getAllHistories() {
        // Acquired once and shared by every run of the flow's `call()`. It is released only in
        // `finalize`, because the flow may call `call()` many times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM histories", 0);
        // `false` means the query does not run in a transaction. The table array tells Room which
        // table changes should make the flow emit a fresh list, for example after `insertAll` or
        // `deleteAll`.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"histories"}, new Callable<List<Data>>() {
            @Override
            public List<Data> call() {
                // The cursor is closed in `finally`, so an exception while mapping still frees it.
                // Each emission builds a new list sized to the row count, which is empty when the
                // table is empty.
                Cursor _cursor = DBUtil.query(UnitCompletedDao_Impl.this.__db, _statement, false, null);
                try {
                    // Indices are resolved once per run and throw if the result lacks a column, so
                    // a missing column fails here before any row is read.
                    int _cursorIndexOf__v = CursorUtil.getColumnIndexOrThrow(_cursor, "__v");
                    int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    List<Data> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // `__v` is read as an int; the other six columns are strings, read in the
                        // order the `Data` constructor takes them.
                        int _tmp__v = _cursor.getInt(_cursorIndexOf__v);
                        String _tmp_id = _cursor.getString(_cursorIndexOf_id);
                        String _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                        String _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        String _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                        String _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        String _tmpUser = _cursor.getString(_cursorIndexOfUser);
                        Data _item = new Data(_tmp__v, _tmp_id, _tmpCourseId, _tmpCreatedAt, _tmpUnitId, _tmpUpdatedAt, _tmpUser);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Runs when the `Callable` is garbage collected and returns the shared query object to
            // `RoomSQLiteQuery`'s pool.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
