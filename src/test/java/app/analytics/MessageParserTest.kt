/*
 * Exercises MessageParser's header reading over an Apache HttpCore session buffer, along with its
 * string and numeric filter checks.
 */
package app.analytics

import app.measurement.ExpressionMatcher
import app.measurement.MatchType
import filters.ComparisonType
import filters.NumberFilter
import org.apache.http.MessageConstraintException
import org.apache.http.impl.io.HttpTransportMetricsImpl
import org.apache.http.impl.io.SessionInputBufferImpl
import org.apache.http.message.BasicLineParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MessageParserTest {

    private val message = "Host: example.com\r\nX-Note: first\r\n   second\r\n\r\nbody"

    /**
     * Parses the fixed message through a 64-byte session buffer, with -1 and the given line length
     * as limits. The blank line ends the headers, so "body" is never read as one.
     */
    private fun headers(maxLineLength: Int) = MessageParser.parseHeaders(
        SessionInputBufferImpl(HttpTransportMetricsImpl(), 64).apply { bind(message.byteInputStream()) },
        -1, maxLineLength, BasicLineParser.INSTANCE, ArrayList<Any>(),
    )

    @Test
    fun readsHeaderLinesFoldingContinuationsUpToTheLineLimit() {
        // The continuation line is folded into the previous value with a single space, making
        // "X-Note: first second" exactly 20 characters long, so a limit of 20 passes and 19
        // throws.
        assertEquals(listOf("Host: example.com", "X-Note: first second"), headers(20).map { "${it.name}: ${it.value}" })
        assertThrows(MessageConstraintException::class.java) { headers(19) }
    }

    @Test
    fun matchesStringAndNumberFilters() {
        // Set as the proto runtime fills a parsed message: match type and expression present.
        val filter = ExpressionMatcher()
        for ((field, value) in mapOf("bitField" to 3, "matchTypeValue" to MatchType.BEGINS_WITH.number, "value" to "purchase")) {
            ExpressionMatcher::class.java.getDeclaredField(field).apply { isAccessible = true }.set(filter, value)
        }
        // Expects a match even though the subject starts with a capital P, so the begins-with
        // check here ignores case.
        assertEquals(true, MessageParser.evaluateStringFilter("Purchase_done", filter, null))
        // "5" counts as between 1 and 5, so the upper bound is inclusive.
        assertEquals(true, MessageParser.evaluateNumericStringFilter("5", NumberFilter(ComparisonType.BETWEEN, null, "1", "5")))
    }
}
