/*
 * Standalone helpers that bridge Play services tasks and coroutine scopes, clone objects by
 * reflection, wrap Lottie keyframe parsing, escape byte strings, wrap providers, store and read
 * Bundle values, and decode multi-byte UTF-8 sequences. They share no state; each one works only
 * on its arguments and receiver. The Lottie parsers all end in KeyframesAccess.parse and differ
 * only in the item parser, the scale factor and the final flag. The UTF-8 decoders take an already
 * classified lead byte as receiver, plus the continuation bytes and an output position, and throw
 * InvalidProtocolBufferException on bad input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import okio.ByteString
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import flows.StackFrameContinuation
import com.airbnb.lottie.value.Keyframe
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.FloatParser
import com.airbnb.lottie.parser.KeyframesAccess.ItemParser
import com.airbnb.lottie.parser.KeyframesAccess
import com.airbnb.lottie.parser.DocumentDataParser
import com.airbnb.lottie.parser.PointFParser
import com.airbnb.lottie.parser.IntegerParser
import com.airbnb.lottie.parser.moshi.JsonReader
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.lottie.utils.Utils
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import support.ProviderUtils.NonSerializableMemoizing
import support.ProviderUtils.Memoizing
import com.google.protobuf.InvalidProtocolBufferException
import app.measurement.Provider
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableTextFrame
import com.airbnb.lottie.model.animatable.AnimatablePointValue

/**
 * Suspends until the task finishes and returns its result. A task that is already complete is read
 * at once: its exception is rethrown first, and a cancelled task then becomes a
 * CancellationException. Otherwise a completion listener resumes the cancellable continuation with
 * the result or the exception, or cancels it. No cancellation handler is registered, so cancelling
 * the coroutine leaves the task running.
 */
suspend fun <T> Task<T>.await(): T {
    if (isComplete) { val e = exception
        if (e != null) throw e
        if (isCanceled) throw CancellationException("Task $this was cancelled normally.")
        return result }
    return suspendCancellableCoroutine { continuation ->
        addOnCompleteListener(object : OnCompleteListener<T> {
            override fun onComplete(task: Task<T>) { val e = exception
                if (e == null) {  if (isCanceled) continuation.cancel(null) else  continuation.resume(result)
                } else {
                    continuation.resumeWithException(e) } }
        }) } }

// Runs the block in the given context without dispatching, with the thread context installed meanwhile.
internal suspend fun <T, V> withThreadContext(
    context: CoroutineContext, value: V, countOrElement: Any?, block: suspend (V) -> T
): T {
    // The block runs directly on the caller's thread. Either its value or COROUTINE_SUSPENDED is
    // passed straight back, so a block that never suspends returns without a dispatch. The finally
    // step restores the previous thread context even when the block throws or suspends.
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val contextState = updateThreadContext(context, countOrElement)
        try {  block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(continuation, context)) } finally { restoreThreadContext(context, contextState) } } }

/**
 * A context that already holds a Job is used as it is, so the scope is tied to that job. Otherwise
 * a new SupervisorJob is added, so one failing child does not cancel its siblings. For example,
 * Dispatchers.Main alone gets a SupervisorJob, but a context carrying a parent job does not.
 */
public fun createScope(context: CoroutineContext): CoroutineScope {
    val inScope = context[Job] != null
    return CoroutineScope(if (inScope) context else context + SupervisorJob()) }

/**
 * The transform wins when given. Without one, a CharSequence or null is appended directly, and
 * Appendable writes null as the text "null". A Char goes through the Char overload and returns
 * early, and anything else is appended via toString().
 */
public fun <T> appendTo(appendable: Appendable, value: T, transform: ((T) -> CharSequence)?) {
    val text = when {
        transform != null -> transform(value)
        value is CharSequence? -> value
        value is Char -> {  appendable.append(value); return }
        else -> value.toString() }
    appendable.append(text) }

/**
 * Null gives null, and a value that is not Cloneable throws CloneNotSupportedException before any
 * reflection. getMethod sees only public methods, so a class that keeps Object's protected clone
 * ends in NoSuchMethodError. A CloneNotSupportedException thrown inside clone() is unwrapped and
 * rethrown as itself, and any other cause is wrapped in Error.
 */
public fun <T> cloneObject(value: T): T? {
    if (value == null) return null
    if (value !is Cloneable) { throw CloneNotSupportedException() }
    val clone: Method
    try { clone = value.javaClass.getMethod("clone")
    } catch (e: NoSuchMethodException) { throw NoSuchMethodError(e.message) }
    try {  @Suppress("UNCHECKED_CAST") return clone.invoke(value) as T
    } catch (e: InvocationTargetException) { val ex = e.cause
        if (ex is CloneNotSupportedException) throw ex else throw Error("Unexpected exception", ex)
    } catch (e: IllegalAccessException) { throw IllegalAccessError(e.message) } }

/**
 * coroutineScope returns only after every child launched in the block has finished. A failure in
 * any child cancels the rest and is rethrown here.
 */
internal suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R {
    return coroutineScope { block() } }

/**
 * Throws IllegalStateException naming the id instead of returning null when no drawable is found.
 */
fun Context.getDrawableOrThrow(id: Int): Drawable {
    return AppCompatResources.getDrawable(this, id) ?: error("Invalid resource ID: $id") }

/**
 * Uses lazy's default synchronized mode, so the initializer runs at most once, even across
 * threads.
 */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

/**
 * Maps each known repeat-mode name to a code from 0 to 3; any other string, or null, gives null
 * rather than a default.
 */
fun parseRepeatMode(value: String?): Int? = when (value) {
    "REPEAT_OFF" -> 0
    "REPEAT_ALL" -> 1
    "REPEAT_SINGLE" -> 2
    "REPEAT_ALL_AND_SHUFFLE" -> 3
    else -> null }

fun <T> parseKeyframes(
    reader: JsonReader,
    composition: LottieComposition,
    parser: ItemParser<T>
): List<Keyframe<T>> {
    // Scale 1.0f with the last flag false; parsePoint is the only caller here passing true.
    return KeyframesAccess.parse(
        reader,
        composition,
        1.0f,
        parser,
        false
    )
}

fun parseDocumentData(reader: JsonReader, composition: LottieComposition): AnimatableTextFrame {
    return AnimatableTextFrame(parseKeyframes(reader, composition, DocumentDataParser.INSTANCE::parse))
}

/**
 * Defaults to density scaling.
 */
fun parseFloat(reader: JsonReader, composition: LottieComposition): AnimatableFloatValue {
    return parseFloat(reader, composition, useScale = true)
}

fun parseFloat(
    reader: JsonReader,
    composition: LottieComposition,
    useScale: Boolean
): AnimatableFloatValue {
    // The scale handed to KeyframesAccess.parse is Utils.dpScale() only when useScale is true, and
    // 1.0f otherwise.
    val defaultScale = if (useScale) Utils.dpScale() else 1.0f

    return AnimatableFloatValue(
        KeyframesAccess.parse(
            reader,
            composition,
            defaultScale,
            FloatParser.INSTANCE::parse,
            false
        )
    )
}

/**
 * Integer keyframes go through parseKeyframes, so they use a scale of 1.0f.
 */
fun parseInteger(reader: JsonReader, composition: LottieComposition): AnimatableIntegerValue {
    return AnimatableIntegerValue(parseKeyframes(reader, composition, IntegerParser.INSTANCE::parse))
}

fun parsePoint(reader: JsonReader, composition: LottieComposition): AnimatablePointValue {
    return AnimatablePointValue(
        KeyframesAccess.parse(
            reader,
            composition,
            Utils.dpScale(),
            PointFParser.INSTANCE::parse,
            true
        )
    )
}

/**
 * Writes each byte as the body of a quoted C-style literal. Quotes, the backslash and the named
 * control characters get their escapes, printable ASCII from 0x20 to 0x7e is copied as is, and
 * every other byte becomes a three-digit octal escape. The masks drop the sign extension that
 * toInt() adds. For example, byte 0xC3 (-61) splits as bits 3, 0, 3 and gives \303.
 */
fun ByteString.escapeString(): String {
    val sb = StringBuilder(size)
    for (i in 0 until size) {
        when (val byte = get(i)) {
            '\''.code.toByte() -> sb.append("\\'")
            '"'.code.toByte() -> sb.append("\\\"")
            '\\'.code.toByte() -> sb.append("\\\\")
            '\u0007'.code.toByte() -> sb.append("\\a")
            '\b'.code.toByte() -> sb.append("\\b")
            '\u000C'.code.toByte() -> sb.append("\\f")
            '\n'.code.toByte() -> sb.append("\\n")
            '\r'.code.toByte() -> sb.append("\\r")
            '\t'.code.toByte() -> sb.append("\\t")
            '\u000B'.code.toByte() -> sb.append("\\v")
            // Just ascii
            in 0x20..0x7e -> sb.append(byte.toChar())
            else -> sb.append(
                '\\'
            ).append((((byte.toInt() ushr 6) and 0x3) + '0'.code).toChar()).append(
                (((byte.toInt() ushr 3) and 0x7) + '0'.code).toChar()
            ).append(((byte.toInt() and 0x7) + '0'.code).toChar())
        }
    }

    return sb.toString()
}

/**
 * Returns this unchanged if it already is either wrapper type, so a provider is never wrapped
 * twice. Otherwise a Serializable provider goes into Memoizing and any other provider into
 * NonSerializableMemoizing.
 */
fun <T> Provider<T>.ensureSerializable(): Provider<T> {
    return if (this is NonSerializableMemoizing || this is Memoizing) {
        this
    } else if (this is Serializable) {
        Memoizing(this)
    } else {
        NonSerializableMemoizing(this)
    }
}

/**
 * Everything goes under the fixed key "value". Double and Long keep their type, while every other
 * type, including Int and Float, is stored as its toString() text.
 */
fun Bundle.putValue(value: Any) {
    when (value) {
        is Double -> {
            putDouble("value", value)
        }

        is Long -> {
            putLong("value", value)
        }

        else -> {
            putString("value", value.toString())
        }
    }
}

/**
 * A signed byte is non-negative exactly when its top bit is clear, that is, for 0x00 to 0x7F.
 */
fun Byte.isAscii(): Boolean = this >= 0

/**
 * A missing key, or one mapped to null, returns defaultValue. A value of another class throws
 * IllegalStateException naming the key and both types. isAssignableFrom accepts subclasses, so
 * type Number matches a Long. Bundle values are boxed, so a boxed class must be passed: a Long
 * value fails against the primitive long class.
 */
fun <T> Bundle.getTypedValue(key: String, type: Class<T>, defaultValue: T): T {
    val value = get(key) ?: return defaultValue
    if (!type.isAssignableFrom(value.javaClass)) {
        throw IllegalStateException(
            String.format(
                "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                key, type.canonicalName, value.javaClass.canonicalName
            )
        )
    }
    @Suppress("UNCHECKED_CAST")
    return value as T
}

/**
 * Decodes a two-byte sequence into one char. Leads below -62 (0xC2) are rejected because 0xC0 and
 * 0xC1 can only start overlong forms. For example, C3 A9 gives (3 shl 6) or 0x29 = 0xE9.
 */
fun Byte.decodeTwoByte(input: Byte, output: CharArray, index: Int) {
    if (this < (-62).toByte() || input.isMalformed()) throw InvalidProtocolBufferException("Protocol message had invalid UTF-8.")
    output[index] = ((this.toInt() and 0x1F shl 6) or (input.toInt() and 0x3F)).toChar()
}

/**
 * Decodes a three-byte sequence into one char. A lead of 0xE0 (-32) needs a second byte of at
 * least 0xA0 (-96), which rules out overlong forms. A lead of 0xED (-19) needs one below 0xA0,
 * which rejects surrogate code points. For example, E2 82 AC gives 0x2000 or 0x80 or 0x2C =
 * 0x20AC.
 */
fun Byte.decodeThreeByte(input1: Byte, input2: Byte, output: CharArray, index: Int) {
    if (input1.isMalformed()
        || this.toInt() == (-32) && input1 < (-96) // overlong?
        || this.toInt() == (-19) && input1 >= (-96) // surrogate?
        || input2.isMalformed()
    ) throw InvalidProtocolBufferException("Protocol message had invalid UTF-8.")
    output[index] = ((this.toInt() and 0xF shl 12)
            or (input1.toInt() and 0x3F shl 6)
            or (input2.toInt() and 0x3F)).toChar()
}

fun Byte.decodeFourByte(
    input1: Byte, input2: Byte, input3: Byte, output: CharArray, index: Int
) {
    // The shifted sum checks the lead and second byte in one step and passes only when the code
    // point's plane is between 1 and 16. That rejects overlong forms and values above U+10FFFF.
    if (input1.isMalformed() || ((this.toInt() shl 28) + (input1 + 112)) shr 30 != 0 || input2.isMalformed() || input3.isMalformed()) {
        throw InvalidProtocolBufferException("Protocol message had invalid UTF-8.")
    }
    val codePoint = (this.toInt() and 7 shl 18
            or (input1.toInt() and 0x3F shl 12)
            or (input2.toInt() and 0x3F shl 6)
            or (input3.toInt() and 0x3F))
    // Writes a surrogate pair, so output needs free slots at index and index + 1. 0xD7C0 is 0xD800
    // minus (0x10000 shr 10), which removes the 0x10000 offset in the same addition. For example,
    // U+1F600 gives 0x7D + 0xD7C0 = 0xD83D and 0x200 + 0xDC00 = 0xDE00.
    output[index] = ((codePoint ushr 10) + 0xD7C0).toChar()
    output[index + 1] = ((codePoint and 0x3FF) + 0xDC00).toChar()
}

/**
 * Continuation bytes are 0x80 to 0xBF, which is -128 to -65 as signed bytes, so any byte above -65
 * is not one.
 */
fun Byte.isMalformed(): Boolean = this > -65
