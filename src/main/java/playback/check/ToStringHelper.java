package playback.check;

public class ToStringHelper {
    // throws NullPointerException when o is null
    public ToStringHelper(Object o) {
        // Used purely for its null check; the string result is discarded.
        o.toString();
    }
}
