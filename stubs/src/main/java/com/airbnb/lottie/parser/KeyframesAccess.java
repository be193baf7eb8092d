// Stand-in bridge into Lottie 4.1.0's parser package (not part of Lottie): Lottie keeps KeyframesParser and
// ValueParser package-private, so the app's copy of its value parser reaches them through this class.
package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.List;

public final class KeyframesAccess {

    private KeyframesAccess() {
    }

    /** Reads one value at the given scale, as Lottie's ValueParser does. */
    public interface ItemParser<T> {
        T parse(JsonReader reader, float scale) throws IOException;
    }

    /** Lottie's KeyframesParser.parse, with the parser handed on as its ValueParser. */
    public static <T> List<Keyframe<T>> parse(JsonReader reader, LottieComposition composition, float scale,
            ItemParser<T> parser, boolean multiDimensional) throws IOException {
        return KeyframesParser.parse(reader, composition, scale, parser::parse, multiDimensional);
    }
}
