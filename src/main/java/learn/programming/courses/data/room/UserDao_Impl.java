/*
 * Persists user profiles in the `users` table and exposes them as a `Flow` that reloads when the
 * table changes. The constructor builds one insert-or-replace adapter and one delete-all statement
 * for the given database; `insert` and `deleteAll` run them as suspending, transactional calls.
 * `getAllUsers` rereads the whole table on each change and rebuilds every `User`. The
 * purchased-course list is stored in a single string column: `Converters` turns it into a string
 * in `bind` and back into a `List<PurchasedCourse>` when reading.
 */
package learn.programming.courses.data.room;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import learn.programming.courses.data.responses.PurchasedCourse;
import learn.programming.courses.data.responses.User;

import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

import kotlin.Unit;

public final class UserDao_Impl implements UserDao {
    /**
     * Shared by `bind` (`listToJson`) and the reader (`jsonToList`); whatever one writes, the
     * other must be able to parse.
     */
    private final Converters __converters = new Converters();
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, User value) {
                if (value.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.get_id());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getEmail());
                }
                if (value.getFullName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFullName());
                }
                // `getParchasedCourse` feeds the `purchasedCourse` column. The converter's result,
                // not the list, decides between NULL and a string at position 4.
                String _tmp = UserDao_Impl.this.__converters.listToJson(value.getParchasedCourse());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                if (value.getPhone() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPhone());
                }
                if (value.getRole() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getRole());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getStatus());
                }
                if (value.getProfileImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getProfileImage());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a new copy of a user overwrites the stored row when their keys
                // collide, so `insert` also acts as an update.
                return "INSERT OR REPLACE INTO `users` (`_id`,`email`,`fullName`,`purchasedCourse`,`phone`,`role`,`status`,`profileImage`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM users";
            }
        };
    }

    @Override
    public Object insert(final User user, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                UserDao_Impl.this.__db.beginTransaction();
                try {
                    UserDao_Impl.this.__insertionAdapterOfUser.insert(user);
                    UserDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UserDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement _stmt = UserDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                UserDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    UserDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UserDao_Impl.this.__db.endTransaction();
                    UserDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<User>> getAllUsers() {
        // Has no bind arguments. The same query object is reused for each run of the flow and
        // freed only in `finalize`.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM users", 0);
        // The flow watches the users table. Each `insert` or `deleteAll` that touches it triggers
        // `call()` again and a new `List<User>` emission, which is empty after `deleteAll`.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"users"}, new Callable<List<User>>() {
            @Override
            public List<User> call() {
                Cursor _cursor = DBUtil.query(UserDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are found by name once per run and throw if missing. The
                    // `purchasedCourse` column supplies the `_tmpParchasedCourse` value.
                    int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
                    int _cursorIndexOfParchasedCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedCourse");
                    int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
                    List<User> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmp_id = _cursor.getString(_cursorIndexOf_id);
                        String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        String _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                        String _tmp = _cursor.getString(_cursorIndexOfParchasedCourse);
                        // Decodes the stored course string back into a list, the reverse of
                        // `listToJson` in `bind`.
                        List<PurchasedCourse> _tmpParchasedCourse = UserDao_Impl.this.__converters.jsonToList(_tmp);
                        String _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        String _tmpRole = _cursor.getString(_cursorIndexOfRole);
                        String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        String _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
                        // The constructor arguments follow the column order, with the decoded
                        // course list fourth.
                        User _item = new User(_tmp_id, _tmpEmail, _tmpFullName, _tmpParchasedCourse, _tmpPhone, _tmpRole, _tmpStatus, _tmpProfileImage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in `finally`, so the cursor is freed even if a converter call throws
                    // partway through the loop.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
