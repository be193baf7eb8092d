package app.measurement;

import support.ProviderUtils;

public final class StringFlagsHolder implements Provider {

    public static final StringFlagsHolder INSTANCE = new StringFlagsHolder();
    public final Provider<BooleanFlag> delegate;

    public StringFlagsHolder() {
        delegate = ProviderUtils.ensureSerializable(new ConstantProvider<>(new StringValueImpl()));
    }

    @Override
    public final Object get() { return delegate.get(); }
}
