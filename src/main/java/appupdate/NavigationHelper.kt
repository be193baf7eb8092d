@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package appupdate

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion
import mathutil.FloatMath
import org.apache.http.params.HttpParams
import org.apache.http.util.Args
import app.common.Text
import java.util.Collections
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.math.pow
import kotlin.random.Random

@Deprecated("")
object NavigationHelper {
    @JvmField
    var sharedState: SharedState? = null

    /**
     * A status that carries a resolution becomes a ResolvableApiException, so callers can tell it
     * apart and start the resolution; any other status becomes a plain ApiException.
     */
    fun resultFromStatus(status: Status): ApiException {
        if (status.resolution != null) {
            return ResolvableApiException(status)
        } else {
            return ApiException(status)
        }
    }

    /**
     * Replaces each `%s` in the template with the next argument; arguments left over
     * are appended in square brackets. Arguments whose toString() throws are replaced
     * by a description of the failure.
     */
    fun formatWithArgs(template: String?, vararg args: Any?): String {
        // A null template becomes the text "null" rather than throwing.
        val text = template.toString()
        @Suppress("UNCHECKED_CAST")
        val values = args as Array<Any?>
        for (index in values.indices) {
            val arg = values[index]
            values[index] = try {
                arg.toString()
            } catch (e: Exception) {
                // A null argument never reaches this branch, because toString() on null returns
                // "null" without throwing.
                val objectToString = arg!!.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }

        // The capacity guess allows 16 characters per argument plus the template. For example, 3
        // arguments and a 20-character template give 68.
        val builder = StringBuilder(values.size * 16 + text.length)
        var templateStart = 0
        var i = 0
        while (i < values.size) {
            // Example: template "a=%s b=%s" with arguments 1, 2, 3 gives "a=1 b=2 [3]".
            val placeholderStart = text.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(text, templateStart, placeholderStart)
            builder.append(values[i++])
            // Skip past the two characters of "%s".
            templateStart = placeholderStart + 2
        }
        // The rest of the template is copied as is, so any "%s" left without an argument stays
        // literal.
        builder.append(text, templateStart, text.length)

        // arguments without a placeholder are listed at the end
        if (i < values.size) {
            builder.append(" [")
            builder.append(values[i++])
            while (i < values.size) {
                builder.append(", ")
                builder.append(values[i++])
            }
            builder.append(']')
        }
        return builder.toString()
    }


    fun nextIntInRange(
random: Random,
    range: IntRange,
    ): Int {
    // An empty range such as 5..4 has no value to return.
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }

    // nextInt(from, until) excludes its upper bound, so last + 1 would overflow at Int.MAX_VALUE.
    // In that case the bounds are shifted down by one and 1 is added back. A range spanning every
    // Int uses plain nextInt().
    return if (range.last < Integer.MAX_VALUE) {
        random.nextInt(range.first, range.last + 1)
    } else if (range.first > Integer.MIN_VALUE) {
        random.nextInt(range.first - 1, range.last) + 1
    } else {
        random.nextInt()
    }
}

    /**
     * Converts a color component to linear space.
     *
     * @param c A color component as a float in [0..1].
     * @return A linear space value as a float in [0..1].
     */
    fun gammaExpand(c: Float): Float {
        // This is the piecewise sRGB curve, linear below 0.04045. For example, 0.5 expands to
        // about 0.214.
        return if (c <= 0.04045f) c / 12.92f else ((c + 0.055f) / 1.055f).toDouble()
            .pow(2.4f.toDouble()).toFloat()
    }

    /**
     * Converts a color component from linear space to gamma space.
     *
     * @param c A color component in linear space as a float in [0..1].
     * @return A gamma space value as a float in [0..1].
     */
    fun gammaCompress(c: Float): Float {
        // This is the inverse of gammaExpand, so about 0.214 compresses back to 0.5.
        return if (c <= 0.0031308f) c * 12.92f else (1.055f * c.toDouble()
            .pow((1.0f / 2.4f).toDouble()) - 0.055f).toFloat()
    }

    fun checkState(condition: Boolean, message: String?) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }

    /**
     * Linearly interpolate between two colors given a fraction between them.
     *
     * Gradient interpolation works in linear-space, whereas sRGB representation
     * is not linear. As a result, doing a simple lerp between two colors will
     * result in a non-linear gradient. We expand the color values before
     * interpolation, and compress them again after interpolation to produce
     * a more visually linear gradient.
     */
    fun argbEvaluate(fraction: Float, startValue: Int, endValue: Int): Int {
        // Equal colors return unchanged, which avoids rounding drift from the gamma round trip.
        if (startValue == endValue) {
            return startValue
        }

        // Alpha is read from the top byte and is never gamma-converted.
        val startAlpha = (startValue shr 24 and 0xff) / 255.0f
        var startR = (startValue shr 16 and 0xff) / 255.0f
        var startG = (startValue shr 8 and 0xff) / 255.0f
        var startB = (startValue and 0xff) / 255.0f

        val endAlpha = (endValue shr 24 and 0xff) / 255.0f
        var endR = (endValue shr 16 and 0xff) / 255.0f
        var endG = (endValue shr 8 and 0xff) / 255.0f
        var endB = (endValue and 0xff) / 255.0f

        // convert from sRGB to linear
        startR = gammaExpand(startR)
        startG = gammaExpand(startG)
        startB = gammaExpand(startB)

        endR = gammaExpand(endR)
        endG = gammaExpand(endG)
        endB = gammaExpand(endB)

        // compute the interpolated color in linear space
        var a = FloatMath.lerp(endAlpha, startAlpha, fraction, startAlpha)
        var r = FloatMath.lerp(endR, startR, fraction, startR)
        var g = FloatMath.lerp(endG, startG, fraction, startG)
        var b = FloatMath.lerp(endB, startB, fraction, startB)

        // convert back to sRGB in the [0..255] range
        a *= 255.0f
        r = gammaCompress(r) * 255.0f
        g = gammaCompress(g) * 255.0f
        b = gammaCompress(b) * 255.0f

        // Each channel must round into 0..255, or it would spill into the next byte. Alpha 255
        // shifted left by 24 gives a negative Int, which is the expected ARGB packing.
        return Math.round(a) shl 24 or
                (Math.round(r) shl 16) or
                (Math.round(g) shl 8) or
                Math.round(b)
    }

    fun Fragment.findNavController(): NavController {
        return NavHostFragment.findNavController(this)
    }

    /**
     * Returns the timeout in milliseconds used when connecting to the
     * remote host.
     *
     * @param params HTTP parameters
     *
     * @return timeout in milliseconds.
     */
    fun getConnectionTimeout(params: HttpParams): Int {
        // Returns 0 when the parameter is not set.
        return params.getIntParameter(
            "http.connection.timeout", 0
        )
    }

    /**
     * Returns the default socket timeout (SO_TIMEOUT) in milliseconds
     * which is the timeout for waiting for data.
     *
     * @param params HTTP parameters
     *
     * @return default socket timeout value in milliseconds
     */
    fun getSocketTimeout(params: HttpParams): Int {
        Args.notNull(
            params,
            "HTTP parameters"
        )
        return params.getIntParameter(
            "http.socket.timeout",
            0
        )
    }

    fun isOneOrTwo(value: Int): Boolean {
        return (value == 1) || (value == 2)
    }

    /**
     * Checks whether stale connection check is to be used.
     *
     * @param params HTTP parameters
     *
     * @return `true` if the stale connection check should
     * be performed, `false` otherwise.
     */
    fun isStaleCheckEnabled(params: HttpParams): Boolean {
        Args.notNull(
            params,
            "HTTP parameters"
        )
        // When the parameter is not set, the stale check defaults to enabled.
        return params.getBooleanParameter(
            "http.connection.stalecheck",
            true
        )
    }

    /**
     * Calculates a hash map capacity large enough to hold the given number
     * of entries at a load factor of 0.75. Negative values are returned unchanged.
     *
     * @param currentCapacity
     * the expected number of entries.
     * @return the capacity.
     */
    fun nextCapacity(currentCapacity: Int): Int {
        var currentCapacity = currentCapacity
        // Negative values are returned unchanged.
        if (currentCapacity >= 0) {
            // 0, 1 and 2 simply gain one slot.
            if (currentCapacity < 3) {
                currentCapacity++
            } else if (currentCapacity < (1 shl 30)) {
                // Example: 12 expected entries give 12 / 0.75 + 1 = 17.
                currentCapacity = (currentCapacity / 0.75f + 1).toInt()
            } else {
                // From 2^30 upward the result is capped at Int.MAX_VALUE.
                currentCapacity = Integer.MAX_VALUE
            }
        }
        return currentCapacity
    }

    fun positiveMod(value: Int, divisor: Int): Int {
        // Kotlin's % keeps the dividend's sign. For example, -7 % 3 is -1, which becomes 2. A
        // divisor of 0 throws ArithmeticException.
        val remainder = value % divisor
        return if (remainder < 0) remainder + divisor else remainder
    }

    fun checkNotNull(value: Any?, name: String) {
        if (value == null) {
            throw IllegalStateException(Text.concat(name, " is null"))
        }
    }

    /**
     * Resumes [delegate] with the task's result; when [undispatched] is set the
     * continuation is resumed in place under its own thread context.
     */
    fun <T> resumeTask(task: DispatchedTask<T>, delegate: Continuation<T>, undispatched: Boolean) {
        // The state is taken once and then split into either a failure or a success result.
        val state = task.takeState()
        val exception = task.getExceptionalResult(state)
        val result: Result<T> = if (exception != null) {
            Result.failure(exception)
        } else {
            Result.success(task.getSuccessfulResult<T>(state))
        }
        if (undispatched) {
            // The undispatched path requires a DispatchedContinuation; any other delegate fails
            // this cast.
            val dispatched = delegate as DispatchedContinuation<T>
            val continuation = dispatched.continuation
            val countOrElement = dispatched.countOrElement
            val context = continuation.context
            // The continuation's thread context is installed for the duration of the resume. The
            // old value is restored in finally, even if the resume throws.
            val oldValue = updateThreadContext(context, countOrElement)
            // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion needs
            // to track it.
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                // The context is restored here unless an undispatched completion reports that it
                // still holds it.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } else {
            delegate.resumeWith(result)
        }
    }

    fun <K, V> toSingletonMap(map: Map<out K, V>): Map<K, V> {
        // An empty map throws NoSuchElementException. With several entries, only the first in
        // iteration order is kept.
        val entry = map.entries.iterator().next()
        return Collections.singletonMap(entry.key, entry.value)
    }
}
