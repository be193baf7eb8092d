// Stand-in for a Cast SDK proto message, one of the messages ValueMessageBuilder builds (an obfuscated internal class): a message with no known fields.
package cast.internal;

import app.measurement.GeneratedMessageLite;

public final class DetailMessage extends GeneratedMessageLite<DetailMessage, Void> {
    private static final DetailMessage DEFAULT_INSTANCE = new DetailMessage();

    @Override
    public Object dispatch(int method, Object arg1, Object arg2) {
        return method == NEW_MUTABLE_INSTANCE ? new DetailMessage() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static DetailMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
