package learn.programming.courses;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import learn.programming.courses.data.UserPreferences;
import learn.programming.courses.data.room.AppDatabase;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application: one UserPreferences and one AppDatabase for the whole process.
 */
public class App extends Application implements GeneratedComponentManager<Object> {

    private UserPreferences userPreferences;
    /**
     * Set by the field initializer before onCreate runs, so generatedComponent never returns null.
     */
    private final AppComponent component = new AppComponent(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase Messaging's service needs the default app; its options are the res/values/firebase.xml strings
        FirebaseApp.initializeApp(this);
        // Set only in onCreate, so getUserPreferences returns null if it is called before then.
        userPreferences = new UserPreferences(this);
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public AppDatabase getDatabase() {
        // AppDatabase is asked on every call; App keeps no field for it.
        return AppDatabase.Companion.getDatabase(this);
    }

    /** The component that Hilt's ActivityComponentManager asks for (see AppComponent). */
    @Override
    public Object generatedComponent() {
        return component;
    }
}
