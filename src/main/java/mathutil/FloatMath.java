package mathutil;

/** Float helpers. */
public final class FloatMath {

    private FloatMath() {
    }

    /**
     * Moves from base by fraction of the way from start to end: base + fraction * (end - start).
     * With base equal to start, fraction 0 gives start and 1 gives end.
     */
    public static float lerp(float end, float start, float fraction, float base) {
        // The argument order is end before start. For example, lerp(10, 0, 0.5f, 4) = 4 + 0.5 * 10
        // = 9.
        return base + fraction * (end - start);
    }
}
