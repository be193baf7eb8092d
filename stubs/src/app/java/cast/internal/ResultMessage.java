// Stand-in for a Cast SDK proto message, one of the messages EventMessageBuilder builds (an obfuscated internal class): a message with no known fields.
package cast.internal;

import app.measurement.GeneratedMessageLite;

public final class ResultMessage extends GeneratedMessageLite<ResultMessage, Void> {
    private static final ResultMessage DEFAULT_INSTANCE = new ResultMessage();

    @Override
    public Object dispatch(int method, Object arg1, Object arg2) {
        return method == NEW_MUTABLE_INSTANCE ? new ResultMessage() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static ResultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
