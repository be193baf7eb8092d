/*
 * Builds a ConstantProvider of BooleanFlagImpl, passes it through
 * ProviderUtils.ensureSerializable, and returns whatever that gives on get.
 */
package app.measurement;

import support.ProviderUtils;

public final class BooleanFlagHolder implements Provider {

    public static final BooleanFlagHolder INSTANCE = new BooleanFlagHolder();
    public final Provider<BooleanFlag> delegate;

    public BooleanFlagHolder() {
        delegate = ProviderUtils.ensureSerializable(new ConstantProvider<>(new BooleanFlagImpl()));
    }

    @Override
    public final Object get() { return delegate.get(); }
}
