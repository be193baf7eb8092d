/*
 * Implements AppDatabase on top of Room's open helper. It defines the SQL for the users, histories
 * and notifications tables, checks on open that the schema in the file matches what the entities
 * expect, and hands out one DAO of each kind per database object. createOpenHelper plugs a
 * RoomOpenHelper delegate into the SQLite helper factory from the configuration, and Room calls
 * the delegate's create, open, migrate and validate hooks as the file is opened. The invalidation
 * tracker watches the same three tables, and clearAllTables empties them in one transaction before
 * compacting the file.
 */
package learn.programming.courses.data.room;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import androidx.sqlite.db.SimpleSQLiteQuery;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is filled at most once, by its accessor, under the lock on
     * this database; volatile lets the unlocked first check see a fully built DAO.
     */
    private volatile NotificationDao _notificationDao;
    private volatile UnitCompletedDao _unitCompletedDao;
    private volatile UserDao _userDao;

    @Override // learn.programming.courses.data.room.AppDatabase
    public UserDao userDao() {
        UserDao userDao;
        // This fast path takes no lock once the DAO exists. The check is repeated inside the lock
        // so that two first callers still share one UserDao_Impl.
        if (this._userDao != null) {
            return this._userDao;
        }
        synchronized (this) {
            if (this._userDao == null) {
                this._userDao = new UserDao_Impl(this);
            }
            userDao = this._userDao;
        }
        return userDao;
    }

    @Override // learn.programming.courses.data.room.AppDatabase
    public UnitCompletedDao historyDao() {
        UnitCompletedDao unitCompletedDao;
        if (this._unitCompletedDao != null) {
            return this._unitCompletedDao;
        }
        // Uses the same double-checked scheme as userDao, guarding _unitCompletedDao.
        synchronized (this) {
            if (this._unitCompletedDao == null) {
                this._unitCompletedDao = new UnitCompletedDao_Impl(this);
            }
            unitCompletedDao = this._unitCompletedDao;
        }
        return unitCompletedDao;
    }

    @Override // learn.programming.courses.data.room.AppDatabase
    public NotificationDao notificationDao() {
        NotificationDao notificationDao;
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        // Uses the same scheme again, for _notificationDao.
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationDao_Impl(this);
            }
            notificationDao = this._notificationDao;
        }
        return notificationDao;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Room compares schema version 5 with the version stored in the file to choose between
        // create, migrate or a plain open. The two hash strings passed at the end are what Room
        // checks against room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(5) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // These tables are created only for a new file, and their constraints must match
                // onValidateSchema. In users, email is the NOT NULL primary key and _id is
                // nullable; in histories, unitId is the key.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` TEXT, `email` TEXT NOT NULL, `fullName` TEXT NOT NULL, `purchasedCourse` TEXT, `phone` TEXT, `role` TEXT, `status` TEXT, `profileImage` TEXT, PRIMARY KEY(`email`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `histories` (`__v` INTEGER NOT NULL, `_id` TEXT NOT NULL, `courseId` TEXT NOT NULL, `created_at` TEXT NOT NULL, `unitId` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `user` TEXT NOT NULL, PRIMARY KEY(`unitId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `time` INTEGER, `title` TEXT, `redirect` TEXT, `type` TEXT, `topic` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash so that later opens can tell whether the file
                // was built for this schema.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8662bde33a7dfd8539f28c3e1b5ebd4f')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the three entity tables are dropped when Room rebuilds the file;
                // room_master_table is left in place.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `users`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `histories`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `notifications`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set before the tracker is initialised and before the callbacks run,
                // so both see the opened database.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops Room's FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each Column takes the name, SQL type, a not-null flag, its position in the
                // primary key (0 means not part of it), a default value and a final flag. Here
                // only email has position 1, matching PRIMARY KEY(`email`).
                HashMap usersColumns = new HashMap(8);
                usersColumns.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, 1));
                usersColumns.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
                usersColumns.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, 1));
                usersColumns.put("purchasedCourse", new TableInfo.Column("purchasedCourse", "TEXT", false, 0, null, 1));
                usersColumns.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                usersColumns.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
                usersColumns.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                usersColumns.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, 1));
                // The two empty sets declare no foreign keys and no indices for users.
                TableInfo usersInfo = new TableInfo("users", usersColumns, new HashSet(0), new HashSet(0));
                TableInfo existingUsers = TableInfo.read(supportSQLiteDatabase, "users");
                // Validation stops at the first table that does not match, and the message names
                // the table and entity class with the expected and found layouts. For example, a
                // users table whose fullName allows NULL differs in its not-null flag and fails
                // here.
                if (!usersInfo.equals(existingUsers)) {
                    return new RoomOpenHelper.ValidationResult(false, "users(learn.programming.courses.data.responses.User).\n Expected:\n" + usersInfo + "\n Found:\n" + existingUsers);
                }
                HashMap historiesColumns = new HashMap(7);
                // Every column in histories is NOT NULL, including the INTEGER __v, and unitId
                // alone is the key, so each unitId appears in at most one row.
                historiesColumns.put("__v", new TableInfo.Column("__v", "INTEGER", true, 0, null, 1));
                historiesColumns.put("_id", new TableInfo.Column("_id", "TEXT", true, 0, null, 1));
                historiesColumns.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, 1));
                historiesColumns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                historiesColumns.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 1, null, 1));
                historiesColumns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                historiesColumns.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
                TableInfo historiesInfo = new TableInfo("histories", historiesColumns, new HashSet(0), new HashSet(0));
                TableInfo existingHistories = TableInfo.read(supportSQLiteDatabase, "histories");
                if (!historiesInfo.equals(existingHistories)) {
                    return new RoomOpenHelper.ValidationResult(false, "histories(learn.programming.courses.data.responses.course.completed.Data).\n Expected:\n" + historiesInfo + "\n Found:\n" + existingHistories);
                }
                HashMap notificationsColumns = new HashMap(6);
                // In notifications only id is required; time is a nullable INTEGER and the rest
                // are nullable TEXT.
                notificationsColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                notificationsColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                notificationsColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                notificationsColumns.put("redirect", new TableInfo.Column("redirect", "TEXT", false, 0, null, 1));
                notificationsColumns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                notificationsColumns.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
                TableInfo notificationsInfo = new TableInfo("notifications", notificationsColumns, new HashSet(0), new HashSet(0));
                TableInfo existingNotifications = TableInfo.read(supportSQLiteDatabase, "notifications");
                if (!notificationsInfo.equals(existingNotifications)) {
                    return new RoomOpenHelper.ValidationResult(false, "notifications(learn.programming.courses.data.responses.Notification).\n Expected:\n" + notificationsInfo + "\n Found:\n" + existingNotifications);
                }
                // This point is reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8662bde33a7dfd8539f28c3e1b5ebd4f", "13fc857586c28d154f5c2ce2818a419a");
        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // A null context is rejected with an IllegalArgumentException before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The SQLite helper comes from whichever factory the configuration carries. It is named
        // after the configured file and driven by roomOpenHelper's hooks.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(roomOpenHelper).build());
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views, so observers are
        // notified of writes made through Room to the three named tables.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "users", "histories", "notifications");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // This is blocking disk work, so a call from the main thread is refused unless the builder
        // allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every table back.
            super.beginTransaction();
            database.execSQL("DELETE FROM `users`");
            database.execSQL("DELETE FROM `histories`");
            database.execSQL("DELETE FROM `notifications`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even on failure, then forces a full WAL
            // checkpoint so the deletions reach the main database file.
            super.endTransaction();
            SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)");
            database.query(simpleSQLiteQuery).close();
            // SQLite refuses VACUUM inside a transaction, so the file is shrunk only when no outer
            // transaction is still open.
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }
}
