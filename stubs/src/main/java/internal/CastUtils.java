// Stand-in for the Cast SDK's CastUtils int-array helper, served only under an obfuscated name.
package internal;

import java.util.Collection;

public final class CastUtils {

    private CastUtils() {
    }

    /** The values, in the collection's order. */
    public static int[] toIntArray(Collection<Integer> values) {
        int[] array = new int[values.size()];
        int i = 0;
        for (int value : values) {
            array[i++] = value;
        }
        return array;
    }
}
