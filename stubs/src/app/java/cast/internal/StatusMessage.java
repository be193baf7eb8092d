// Stand-in for a Cast SDK proto message, one of the messages ValueMessageBuilder builds (an obfuscated internal class): a message with no known fields.
package cast.internal;

import app.measurement.GeneratedMessageLite;

public final class StatusMessage extends GeneratedMessageLite<StatusMessage, Void> {
    private static final StatusMessage DEFAULT_INSTANCE = new StatusMessage();

    @Override
    public Object dispatch(int method, Object arg1, Object arg2) {
        return method == NEW_MUTABLE_INSTANCE ? new StatusMessage() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static StatusMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
