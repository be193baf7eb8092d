package app.course.adapters;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextBuilders {
    public static StringBuilder startText(TextView receiver, String receiverName) {
        // Fails fast if the view is null, naming it by the given name; the view is not otherwise
        // used.
        Intrinsics.checkNotNullExpressionValue(receiver, receiverName);
        return new StringBuilder();
    }
}
