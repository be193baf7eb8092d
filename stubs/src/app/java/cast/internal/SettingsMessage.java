// Stand-in for a Cast SDK proto message, one of the messages EventMessageBuilder builds (an obfuscated internal class): a message with no known fields.
package cast.internal;

import app.measurement.GeneratedMessageLite;

public final class SettingsMessage extends GeneratedMessageLite<SettingsMessage, Void> {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();

    @Override
    public Object dispatch(int method, Object arg1, Object arg2) {
        return method == NEW_MUTABLE_INSTANCE ? new SettingsMessage() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
