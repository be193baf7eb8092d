package app.measurement;

import support.ProviderUtils;

public final class LongFlagsHolder implements Provider {

    public static final LongFlagsHolder INSTANCE = new LongFlagsHolder();
    public final Provider<FlagValue> delegate;

    public LongFlagsHolder() {
        delegate = ProviderUtils.ensureSerializable(new ConstantProvider<>(new FlagValueImpl()));
    }

    @Override
    public final Object get() { return delegate.get(); }
}
