package app.measurement;

import internal.BuilderTag;

public final class MatchFilterMessage extends AbstractBuilder<MatchFilter, MatchFilterMessage> {

    public MatchFilterMessage(BuilderTag tag) {
        super(MatchFilter.getDefaultInstance());
    }

    public MatchFilterMessage() {
        super(MatchFilter.getDefaultInstance());
    }

    public final String getStringValue() {
        return instance.getValue();
    }

    public final int getCaseFlag() {
        return instance.getCaseFlag();
    }
}
