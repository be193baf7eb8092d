/*
 * Base activity for Hilt injection: its constructor registers ActivityInjectionHook, which injects
 * once the context is available, and generatedComponent lazily builds one ActivityComponentManager
 * and returns its component.
 */
package app.player;

import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import app.viewmodel.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class InjectableActivity extends AppCompatActivity
        implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();
    /**
     * Checked and set by ActivityInjectionHook so injection runs at most once per activity
     * instance.
     */
    public boolean injected = false;

    public InjectableActivity() {
        super();
        addOnContextAvailableListener(new ActivityInjectionHook(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once set,
        // and the re-check under componentLock keeps two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory is handed to ViewModelFactories, which wraps it.
        return ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
