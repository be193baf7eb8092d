// Stand-in for Play Core's binder-to-interface converter (Play Core is not served here): the members called only.
package playcore;

import android.os.IBinder;

/** Turns a connected service's binder into its interface. */
public interface BinderConverter {
    Object asInterface(IBinder binder);
}
