package app.lazy;

import com.google.firebase.inject.Provider;

/**
 * The placeholder delegate of a {@link LazyProvider} that has no real provider yet: it gives null.
 * Callers test for it by identity with {@link #INSTANCE}.
 */
public final class EmptyProvider implements Provider<Object> {

    /**
     * The one shared instance that identity checks compare against; a separately made
     * EmptyProvider would not match them.
     */
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    @Override
    public Object get() {
        return null;
    }
}
