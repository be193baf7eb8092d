/*
 * Obtains sun.misc.Unsafe once, when the class loads, by reading its private theUnsafe field
 * reflectively. getObject and memory then read and write fields at raw offsets. Without that
 * access, the class fails to initialize.
 */
package app.measurement;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Reads and writes message fields by their memory offset. */
public final class UnsafeUtil {

    public static final Unsafe memory = loadUnsafe();

    private UnsafeUtil() {
    }

    public static Object getObject(Object target, long offset) {
        return memory.getObject(target, offset);
    }

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No access to field offsets", e);
        }
    }
}
