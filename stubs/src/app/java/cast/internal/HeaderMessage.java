// Stand-in for a Cast SDK proto message, one of the messages EventMessageBuilder builds (an obfuscated internal class): a message with no known fields.
package cast.internal;

import app.measurement.GeneratedMessageLite;

public final class HeaderMessage extends GeneratedMessageLite<HeaderMessage, Void> {
    private static final HeaderMessage DEFAULT_INSTANCE = new HeaderMessage();

    @Override
    public Object dispatch(int method, Object arg1, Object arg2) {
        return method == NEW_MUTABLE_INSTANCE ? new HeaderMessage() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
