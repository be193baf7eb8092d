/*
 * Singleton raw Provider that holds one FlagValueImpl inside a ConstantProvider passed through
 * ensureSerializable. get forwards to that provider.
 */
package app.measurement;

import support.ProviderUtils;

public final class FlagValueHolder implements Provider {

    public static final FlagValueHolder INSTANCE = new FlagValueHolder();
    public final Provider<FlagValue> delegate;

    public FlagValueHolder() {
        delegate = ProviderUtils.ensureSerializable(new ConstantProvider<>(new FlagValueImpl()));
    }

    @Override
    public final Object get() { return delegate.get(); }
}
