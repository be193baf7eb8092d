// Stand-in for a Cast SDK proto message, an entry of ListMessage's list (an obfuscated internal class): a message with no known fields.
package cast.internal;

import app.measurement.GeneratedMessageLite;

public final class ListEntry extends GeneratedMessageLite<ListEntry, Void> {
    private static final ListEntry DEFAULT_INSTANCE = new ListEntry();

    @Override
    public Object dispatch(int method, Object arg1, Object arg2) {
        return method == NEW_MUTABLE_INSTANCE ? new ListEntry() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static ListEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
