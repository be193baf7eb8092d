/*
 * Builder over MatchFilter that starts from the shared default instance and exposes two getters
 * that read through to the message being built. Both constructors ignore their arguments and
 * behave the same.
 */
package app.measurement;

import internal.BuilderTag;

public final class MatchFilterBuilder extends AbstractBuilder<MatchFilter, MatchFilterBuilder> {

    public MatchFilterBuilder(BuilderTag tag) {
        super(MatchFilter.getDefaultInstance());
    }

    public MatchFilterBuilder() {
        super(MatchFilter.getDefaultInstance());
    }

    public final String getStringValue() {
        return instance.getValue();
    }

    public final int getCaseFlag() {
        return instance.getCaseFlag();
    }
}
