/*
 * Singleton Provider that returns one ProtoFlagsImpl. The constructor builds it once, holds it in
 * a ConstantProvider and passes that through ensureSerializable.
 */
package app.measurement;

import support.ProviderUtils;

public final class ProtoFlagsHolder implements Provider<ProtoFlags> {

    public static final ProtoFlagsHolder INSTANCE = new ProtoFlagsHolder();
    public final Provider<ProtoFlags> delegate;

    public ProtoFlagsHolder() {
        delegate = ProviderUtils.ensureSerializable(new ConstantProvider<>(new ProtoFlagsImpl()));
    }

    @Override
    public final ProtoFlags get() { return delegate.get(); }
}
