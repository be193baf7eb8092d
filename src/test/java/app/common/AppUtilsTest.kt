/*
 * Runs under Robolectric so that Resources.getSystem() supplies a display density for point
 * scaling; each reader wraps a JSON string in an okio Buffer.
 */
package app.common

import android.content.res.Resources
import android.graphics.PointF
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.JsonReader
import com.google.protobuf.InvalidProtocolBufferException
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AppUtils' Lottie keyframe parsing (through the bridge in Lottie's parser package) and its UTF-8 helpers. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    private fun reader(json: String) = JsonReader.of(Buffer().writeUtf8(json))

    @Test
    fun parsesFloatAndPointKeyframes() {
        val float = parseFloat(reader("""{"k":5}"""), LottieComposition(), useScale = false)
        // A plain value under "k" yields exactly one keyframe, and with useScale false the value 5
        // stays 5.
        assertEquals(5f, float.keyframes.single().startValue!!, 0f)
        val dp = Resources.getSystem().displayMetrics.density
        val point = parsePoint(reader("""{"k":[1,2]}"""), LottieComposition())
        // Point values are multiplied by the system density, so [1,2] becomes (dp, 2dp).
        assertEquals(PointF(1 * dp, 2 * dp), point.keyframes.single().startValue)
    }

    @Test
    fun decodesAndEscapesUtf8() {
        val bytes = "é😀".encodeUtf8()
        // "é" takes two UTF-8 bytes and the emoji four. They decode to one char plus a surrogate
        // pair, hence three chars, with the emoji written from index 1.
        val chars = CharArray(3)
        bytes[0].decodeTwoByte(bytes[1], chars, 0)
        bytes[2].decodeFourByte(bytes[3], bytes[4], bytes[5], chars, 1)
        assertEquals("é😀", String(chars))
        // A lead byte in the continuation position is rejected.
        assertThrows(InvalidProtocolBufferException::class.java) { bytes[0].decodeTwoByte(bytes[0], chars, 0) }
        // A newline is escaped as backslash-n, and each byte of é as a three-digit octal escape.
        assertEquals("a\\n\\303\\251", "a\né".encodeUtf8().escapeString())
    }
}
