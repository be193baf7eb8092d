package app.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the generated proto messages. {@link #dispatch} answers the runtime's requests by
 * number: 1 whether the message is initialized, 3 its {@link MessageInfo}, 4 a new empty message,
 * 5 a new builder, 6 the default instance.
 */
public abstract class GeneratedMessageLite<M extends GeneratedMessageLite<M, B>, B> {

    public static final int NEW_MUTABLE_INSTANCE = 4;

    /**
     * A concurrent map, so message classes can register from any thread without further locking.
     */
    private static final Map<Class<?>, GeneratedMessageLite<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    public abstract Object dispatch(int method, Object arg1, Object arg2);

    /** Records the default instance of a message class, so the runtime can find it by class. */
    public static <T extends GeneratedMessageLite<?, ?>> void registerDefaultInstance(Class<T> type, T instance) {
        // A second registration for the same class replaces the first.
        defaultInstances.put(type, instance);
    }

    public static GeneratedMessageLite<?, ?> defaultInstanceOf(Class<?> type) {
        // Null for a class that has not registered yet, for example before its static initializer
        // has run.
        return defaultInstances.get(type);
    }
}
