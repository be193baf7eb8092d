package app.course.adapters;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextBuilders {
    public static StringBuilder startText(TextView receiver, String text) {
        // Fails fast if the view is null, naming it by the given text; the view is not otherwise
        // used.
        Intrinsics.checkNotNullExpressionValue(receiver, text);
        return new StringBuilder();
    }
}
