package learn.programming.courses;

import android.app.Application;

import learn.programming.courses.data.UserPreferences;
import learn.programming.courses.data.room.AppDatabase;

/**
 * The application: one UserPreferences and one AppDatabase for the whole process.
 */
public class App extends Application {

    private UserPreferences userPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        userPreferences = new UserPreferences(this);
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public AppDatabase getDatabase() {
        return AppDatabase.Companion.getDatabase(this);
    }
}
