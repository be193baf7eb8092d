/*
 * Declares the Room database with its three DAO accessors, and a Companion that lazily builds one
 * shared instance in the volatile INSTANCE field so every caller of getDatabase gets the same
 * object.
 */
package learn.programming.courses.data.room;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Volatile, so a database stored by one thread inside the lock is seen fully built by threads
     * that take the unlocked fast path.
     */
    private static volatile AppDatabase INSTANCE;
    public static final Companion Companion = new Companion(null);

    public abstract UserDao userDao();

    public abstract UnitCompletedDao historyDao();

    public abstract NotificationDao notificationDao();


    public static final class Companion {
        public final AppDatabase getDatabase(Context appContext) {
            AppDatabase database = AppDatabase.INSTANCE;

            // The lock is taken only when no instance was seen, and INSTANCE is read again inside
            // it, so two threads arriving together build one database.
            if (database == null) {
                synchronized (this) {
                    database = AppDatabase.INSTANCE;
                    if (database != null) return database;
                    RoomDatabase.Builder builder = Room.databaseBuilder(appContext, AppDatabase.class, "programming_hero_web_courses");
                    // When no migration covers a version change, Room drops and recreates the
                    // tables, so stored rows are lost and the open does not fail.
                    builder.fallbackToDestructiveMigration();
                    database = (AppDatabase) builder.build();
                    AppDatabase.INSTANCE = database;
                }
            }

            return database;

        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
