package learn.programming.courses.data.room;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Room database holding users, histories and notifications; obtain it through
 * Companion.getDatabase so one instance is shared.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase INSTANCE;
    public static final Companion Companion = new Companion(null);

    public abstract UserDao userDao();

    public abstract UnitCompletedDao historyDao();

    public abstract NotificationDao notificationDao();


    public static final class Companion {
        public final AppDatabase getDatabase(Context appContext) {
            AppDatabase database = AppDatabase.INSTANCE;

            // The lock is taken only when no instance was seen, but INSTANCE is not read again
            // inside it, so two threads arriving together can each build a database and the later
            // write wins.
            if (database == null) {
                synchronized (this) {
                    RoomDatabase.Builder databaseRoom = Room.databaseBuilder(appContext, AppDatabase.class, "programming_hero_web_courses");
                    databaseRoom.fallbackToDestructiveMigration();
                    database = (AppDatabase) databaseRoom.build();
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
