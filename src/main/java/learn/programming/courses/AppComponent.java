package learn.programming.courses;

import android.app.Activity;

import java.util.Collections;

import app.player.PlayerActivityInjector;
import app.viewmodel.ViewModelFactories;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import learn.programming.courses.data.UserPreferences_Factory;
import learn.programming.courses.ui.videoplayer.PlayerActivity;

/**
 * The application's component, written by hand where Hilt's processor would generate it: Hilt's
 * ActivityComponentManager asks the App for it, builds a retained component (kept in a ViewModel
 * across configuration changes) and from that one an activity component per activity. Each level
 * implements only the entry points that are called on it.
 */
final class AppComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /**
     * The App is the Context for everything this component builds.
     */
    private final App app;

    AppComponent(App app) {
        this.app = app;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each build on the returned builder creates a new Retained, each with its own lifecycle.
        return Retained::new;
    }

    /** Lives as long as the activity's ViewModelStore; its lifecycle is told when that is cleared. */
    final class Retained implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        /**
         * One lifecycle per retained component: the same one is returned on every call below.
         */
        private final ActivityRetainedLifecycle lifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    // The activity is ignored, so the built component is the same whatever
                    // activity it is for.
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    // A new ActivityScope on every build; it keeps no reference to the activity.
                    return new ActivityScope();
                }
            };
        }
    }

    /** One activity's component: injects PlayerActivity and gives the default ViewModel factory. */
    final class ActivityScope implements ActivityComponent, GeneratedComponent, PlayerActivityInjector,
            ViewModelFactories.FactoryEntryPoint {

        @Override
        public void injectPlayerActivity(PlayerActivity playerActivity) {
            // Not scoped: each injection builds a new UserPreferences from the App, separate from
            // the one App keeps.
            playerActivity.userPreferences = UserPreferences_Factory.create(() -> app).get();
        }

        /** No class names: every ViewModel goes to the activity's own default factory. */
        @Override
        public ViewModelFactories.SavedStateFactory getFactory() {
            return new ViewModelFactories.SavedStateFactory(app, Collections.emptySet(), null);
        }
    }
}
