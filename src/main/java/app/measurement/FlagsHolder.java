/*
 * Singleton Provider of one FlagsView that is built once from a FlagsViewImpl inside a
 * ConstantProvider. The static isEnabled still makes the delegate get call and the view's
 * isEnabled call.
 */
package app.measurement;

import support.ProviderUtils;

public final class FlagsHolder implements Provider<FlagsView> {

    public static final FlagsHolder INSTANCE = new FlagsHolder();
    public final Provider<FlagsView> delegate;

    public FlagsHolder() {
        delegate = ProviderUtils.ensureSerializable(new ConstantProvider<>(new FlagsViewImpl()));
    }

    public static boolean isEnabled() {
        // The flag is read, but the result is always true.
        INSTANCE.get().isEnabled();
        return true;
    }

    @Override
    public final FlagsView get() {
        return delegate.get();
    }
}
