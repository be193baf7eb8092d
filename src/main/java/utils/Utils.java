/*
 * Collects small static helpers: Firebase and lifecycle accessors, a segment lookup for okio byte
 * strings, coroutine-start helpers that route startup failures to a coroutine,
 * suppressed-exception and null checks, Android logging, two float math functions and a
 * placeholder formatter. The class holds no fields. The four logging helpers all build their tag
 * through tagFor.
 */
package utils;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;

import okio.SegmentedByteString;

import com.google.firebase.firestore.FirebaseFirestore;

import common.Messages;
import app.common.Text;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.AbstractCoroutine;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.firebase.Firebase;

import kotlin.ResultKt;
import kotlin.Unit;

import androidx.lifecycle.LifecycleOwner;

import kotlin.internal.PlatformImplementationsKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class Utils {

    /**
     * The app argument is not read; the result is the default Firestore instance.
     */
    public static final FirebaseFirestore getFirestore(Firebase app) {
        return FirebaseFirestore.getInstance();
    }

    public static final LifecycleCoroutineScope getLifecycleScope(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "$this$lifecycleScope");
        Lifecycle lifecycle = owner.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");

        // Reuse the scope stored on the lifecycle, or install a new one atomically
        return LifecycleKt.getCoroutineScope(lifecycle);
    }

    /**
     * Maps a byte offset to a segment index by searching the first segmentCount directory entries,
     * which must be ascending. It returns the first index whose value is at least key + 1. For
     * example, with entries {3, 7} and key 3 the target is 4: index 0 holds 3 < 4, index 1 holds 7
     * > 4, so the search misses with low = 1 and returns 1.
     */
    public static final int findIndex(SegmentedByteString byteString, int key) {
        int[] directory = byteString.getDirectory$okio();
        int target = key + 1;
        int low = 0;
        int segmentCount = byteString.getSegments$okio().length;
        Intrinsics.checkNotNullParameter(directory, "$this$binarySearch");
        int high = segmentCount - 1;

        // Binary search over the directory; a miss yields the insertion point
        while (true) {
            int mid;
            if (low <= high) {
                // Because + binds tighter than >>>, this is (low + high) >>> 1, and the unsigned
                // shift keeps the midpoint correct even if the sum overflows.
                mid = low + high >>> 1;
                int value = directory[mid];
                if (value < target) {
                    low = mid + 1;
                    continue;
                }
                if (value > target) {
                    high = mid - 1;
                    continue;
                }
            } else {
                // Encodes a miss as the negative insertion point, so a hit and a miss can share
                // one return path.
                mid = -low - 1;
            }
            // For a miss, ~(-low - 1) equals low, the first entry greater than the target.
            return mid < 0 ? ~mid : mid;
        }
    }

    /**
     * If resuming the receiver throws, owner gets the failure instead; owner must be a
     * AbstractCoroutine, or the cast throws.
     */
    public static final void runCatchingCoroutine(Continuation<? super Unit> continuation, Continuation<?> owner) {
        try {
            // Wraps the continuation with its dispatcher and resumes it with Unit, which starts it
            // running; null means no cancellation handler.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE, null);
        } catch (Throwable throwable) {
            // The failure is wrapped as a failed Result so that owner completes exceptionally
            // instead of the exception escaping to the caller.
            Object failure = ResultKt.createFailure(throwable);
            ((AbstractCoroutine) owner).resumeWith(failure);
        }
    }

    public static void startCoroutineCatching(Function2 block, Object receiver, Continuation completion, Function1 probeCoroutineCreated, int mask) {
        try {
            // Creates the coroutine from block with receiver as its receiver, then dispatches its
            // first step the same way runCatchingCoroutine does.
            DispatchedContinuationKt.resumeCancellableWith(
                    IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)),
                    Unit.INSTANCE, null);
        } catch (Throwable throwable) {
            // A throw during creation or dispatch completes the coroutine with the failure rather
            // than propagating.
            completion.resumeWith(ResultKt.createFailure(throwable));
        }
    }

    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "$this$addSuppressed");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so the
        // same instance is skipped instead.
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }

    }

    /**
     * Returns reference unchanged so it can be used inline; null throws a NullPointerException whose
     * message names the index.
     */
    public static Object checkNotNullAt(Object reference, int index) {
        if (reference == null) {
            throw new NullPointerException(Messages.indexMessage("at index ", index));
        }
        return reference;
    }

    /**
     * String.format throws if format and arg do not match, and in that case nothing is logged.
     */
    public static void logDebug(String tag, String format, Object arg) {
        Log.d(tagFor(tag), String.format(format, arg));
    }

    public static void logDebugArgs(String tag, String format, Object... args) {
        Log.d(tagFor(tag), String.format(format, args));
    }

    /**
     * Math.hypot avoids overflow in the intermediate squares; (0, 0) to (3, 4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Despite its name, debugFormat is used only as the tag suffix, and msg is logged without
     * formatting.
     */
    public static void logError(String debugFormat, String msg, Throwable t) {
        Log.e(tagFor(debugFormat), msg, t);
    }

    /**
     * Every tag produced here begins with the prefix "TransportRuntime.".
     */
    public static String tagFor(String tag) {
        return Text.concat("TransportRuntime.", tag);
    }

    public static void logInfo(String debugFormat, String msg) {
        Log.i(tagFor(debugFormat), msg);
    }

    /**
     * amount 0 gives start and 1 gives end exactly; lerp(10, 20, 0.25) = 12.5. Values outside 0..1
     * extrapolate.
     */
    public static float lerp(float start, float end, float amount) {
        return ((1f - amount) * start) + (amount * end);
    }

    /**
     * Replaces each "%s" in order with an argument, converting the arguments to strings first. It
     * writes the converted strings back into args, so an array the caller passes in is modified.
     * For example, ("a %s b", 1, 2) gives "a 1 b [2]", and ("%s %s", "x") gives "x %s".
     */
    public static String lenientFormat(String template, Object... args) {
        int argIndex = 0;
        int i = 0;
        int argCount;
        while (true) {
            argCount = args.length;
            if (i >= argCount) {
                break;
            }
            Object arg = args[i];
            // A null argument becomes the text "null" instead of causing an exception.
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    // If toString throws, the argument is replaced by a class-name@identity-hash
                    // form; the failure is logged at WARNING, and formatting continues.
                    String className = arg.getClass().getName();
                    String hash = Integer.toHexString(System.identityHashCode(arg));
                    int classNameLength = className.length();
                    int hashLength = String.valueOf(hash).length();
                    String objectName = new StringBuilder(classNameLength + 1 + hashLength).append(className).append('@').append(hash).toString();
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    Level level = Level.WARNING;
                    String objPiece = String.valueOf(objectName);
                    logger.logp(level, "com.google.common.base.Strings", "lenientToString",
                            objPiece.length() != 0 ? "Exception during lenientFormat for ".concat(objPiece)
                            : new String("Exception during lenientFormat for "), e);
                    String name = e.getClass().getName();
                    int objectNameLength = String.valueOf(objectName).length();
                    int nameLength = name.length();
                    // The extra 9 covers "<", " threw " and ">" (1 + 7 + 1).
                    StringBuilder builder = new StringBuilder(objectNameLength + 9 + nameLength);
                    StringBuilders.appendAll(builder, "<", objectName, " threw ", name);
                    arg = builder.append(">").toString();
                }
            }
            args[i] = arg;
            i++;
        }

        // Reserves about 16 characters per argument on top of the template length.
        StringBuilder builder = new StringBuilder(argCount * 16 + template.length());
        int segmentStart = 0;
        int length;
        while (true) {
            length = args.length;
            if (argIndex >= length) {
                break;
            }
            // Only the exact "%s" is recognised; other format specifiers stay as literal text.
            int placeholder = template.indexOf("%s", segmentStart);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, segmentStart, placeholder);
            builder.append(args[argIndex]);
            // Skips the two placeholder characters, so the next search starts after them.
            segmentStart = placeholder + 2;
            argIndex++;
        }
        // Copies the tail, including any "%s" left unused once the arguments run out.
        builder.append(template, segmentStart, template.length());

        // Arguments left without a placeholder are listed in square brackets
        if (argIndex < length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int extra = argIndex + 1; extra < args.length; extra++) {
                builder.append(", ");
                builder.append(args[extra]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
