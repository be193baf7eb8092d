/*
 * Supplies the Context kept in a ValueHolder, reading the holder on every get so that a later
 * change to its value is seen.
 */
package appupdate;

import android.content.Context;

import playcore.Provider;

public final class ContextProvider implements Provider<Context> {
    public final ValueHolder holder;

    public ContextProvider(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Context get() {
        Context context = (Context) this.holder.value;
        // A null value fails at once with a NullPointerException instead of being passed on.
        if (context != null) {
            return context;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
