/*
 * Reads HTTP header blocks from a session buffer and evaluates string and numeric filters. The
 * HTTP constructor reads header-count and line-length limits from the parameters. parseHeaders
 * first gathers raw lines, folding continuation lines into the line before them, and then parses
 * each line into a Header. The filter methods return null when a filter is incomplete or its
 * operands cannot be read, and true or false otherwise; negate flips such a result but keeps null.
 * Subclasses supply message parsing and the type queries.
 */
package app.analytics;

import org.apache.http.util.Args;
import app.config.LineLimits;
import org.apache.http.MessageConstraintException;
import filters.ComparisonType;
import app.measurement.MatchType;
import filters.NumberFilter;
import app.measurement.ExpressionMatcher;
import org.apache.http.Header;
import org.apache.http.ParseException;
import org.apache.http.ProtocolException;
import org.apache.http.HttpMessage;
import org.apache.http.io.SessionInputBuffer;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.LineParser;
import org.apache.http.message.BufferedHeader;
import org.apache.http.params.HttpParams;
import org.apache.http.util.CharArrayBuffer;

public abstract class MessageParser {
	/**
	 * Holds a SessionInputBuffer when built by the HTTP constructor and a String when built by the
	 * two-argument one.
	 */
	public final Object inputBuffer;
	public Object lineParser;
	public Object lineBuffer;
	public Object message;
	public int state;
	public Object headerLines;
	/**
	 * Each limit defaults to -1 when its parameter is absent. parseHeaders treats zero or less as
	 * no limit.
	 */
	public MessageParser(SessionInputBuffer inputBuffer, LineParser lineParser, HttpParams params) {
		Args.notNull(inputBuffer, "Session input buffer");
		Args.notNull(params, "HTTP parameters");
		this.inputBuffer = inputBuffer;
		int maxHeaderCount = params.getIntParameter("http.connection.max-header-count", -1);
		int maxLineLength = params.getIntParameter("http.connection.max-line-length", -1);
		this.lineBuffer = new LineLimits(maxLineLength, maxHeaderCount);
		this.lineParser = lineParser != null ? lineParser : BasicLineParser.INSTANCE;
		this.headerLines = new ArrayList();
		this.state = 0;
	}
	public abstract boolean isStreaming();
	public abstract boolean hasBody();
	public abstract int getMessageType();
	/**
	 * Reads until end of stream or an empty line, then parses the collected lines in order. The
	 * lines list keeps the raw buffers after the call.
	 */
	public static Header[] parseHeaders(SessionInputBuffer input, int maxHeaderCount, int maxLineLength, LineParser parser, List lines)
			throws ProtocolException, IOException {
		Args.notNull(input, "Session input buffer");
		Args.notNull(parser, "Line parser");
		Args.notNull(lines, "Header line list");
		CharArrayBuffer current = null;
		CharArrayBuffer previous = null;

		while(true) {
			// current is set to null once it is stored in lines, so a stored line is never
			// cleared. A buffer used only as a continuation is reused.
			if(current == null) {
				current = new CharArrayBuffer(64);
			} else {
				current.clear();
			}
			int read = input.readLine(current);
			if(read == -1 || current.length() < 1) {
				break;
			}
			// a line starting with a space or tab continues the previous header
			if((current.charAt(0) == 32 || current.charAt(0) == 9) && previous != null) {
				// start skips all leading spaces and tabs. If the line is only whitespace, count
				// is zero and only the joining space is appended.
				int start = 0;

				while(true) {
					int length = current.length();
					if(start >= length || current.charAt(start) != 32 && current.charAt(start) != 9) {
						// The joined length counts one joining space. For example, previous "X-A:
						// 1" (6 chars) and current "  two" (5 chars, start 2) give 6+1+5-2 = 10,
						// which becomes "X-A: 1 two".
						int joinedLength = previous.length() + 1 + length - start;
						if(maxLineLength > 0 && joinedLength > maxLineLength) {
							throw new MessageConstraintException("Maximum line length limit exceeded");
						}

						previous.append(' ');
						int count = current.length() - start;
						char[] source = current.buffer();
						if(source != null) {
							int end;
							if(start < 0 || start > source.length || count < 0 || (end = start + count) < 0 || end > source.length) {
								throw new IndexOutOfBoundsException(new StringBuilder("off: " + start + " len: " + count + " b.length: ")
										.append(source.length).toString());
							}
							if(count != 0) {
								int newLength = previous.length() + count;
								// ensureCapacity makes room for count more chars, so the arraycopy
								// cannot overrun previous's array.
								if(newLength > previous.capacity()) {
									previous.ensureCapacity(count);
								}
								System.arraycopy(source, start, previous.buffer(), previous.length(), count);
								previous.setLength(newLength);
							}
						}
						break;
					}
					++start;
				}
			} else {
				// A whitespace-led line that arrives before any header also lands here and is
				// stored as a header line of its own.
				lines.add(current);
				previous = current;
				current = null;
			}

			// This check runs after every line read, continuations included, against the number of
			// stored lines.
			if(maxHeaderCount > 0 && lines.size() >= maxHeaderCount) {
				throw new MessageConstraintException("Maximum header count exceeded");
			}
		}

		Header[] headers = new Header[lines.size()];

		for(int index = 0; index < lines.size(); ++index) {
			CharArrayBuffer line = (CharArrayBuffer)lines.get(index);

			try {
				// A ParseException on any line is rethrown as a ProtocolException with the same
				// message, and no headers are returned.
				headers[index] = parser.parseHeader(line);
			} catch (ParseException e) {
				throw new ProtocolException(e.getMessage());
			}
		}

		return headers;
	}
	/**
	 * Returns null for a null value, a missing or unknown match type, or a missing operand. An
	 * invalid regular expression also returns null, after logging a warning.
	 */
	public static Boolean evaluateStringFilter(String value, ExpressionMatcher filter, com.google.android.gms.measurement.internal.MeasurementLog logger) {
		MatchType regexp = MatchType.REGEXP;
		MatchType inList = MatchType.IN_LIST;
		Objects.requireNonNull(filter, "null reference");
		Boolean result = null;
		if(value == null) {
			return null;
		}
		if(filter.hasMatchType() && filter.getMatchType() != MatchType.UNKNOWN_MATCH_TYPE) {
			if(filter.getMatchType() == inList) {
				if(filter.getExpressionListCount() == 0) {
					return null;
				}
			} else if(!filter.hasExpression()) {
				return null;
			}

			MatchType matchType = filter.getMatchType();
			boolean caseSensitive = filter.isCaseSensitive();
			String expression;
			// Without case sensitivity, the expression is upper-cased in the ENGLISH locale except
			// for the regexp and in-list types. The list, however, is upper-cased for every type.
			if(caseSensitive || matchType == regexp || matchType == inList) {
				expression = filter.getExpression();
			} else {
				expression = filter.getExpression().toUpperCase(Locale.ENGLISH);
			}

			List<String> expressions;
			if(filter.getExpressionListCount() == 0) {
				expressions = null;
			} else {
				expressions = filter.getExpressionList();
				if(!caseSensitive) {
					ArrayList<String> upperCased = new ArrayList<>(expressions.size());
					Iterator<String> iterator = expressions.iterator();

					while(iterator.hasNext()) {
						String item = iterator.next();
						upperCased.add(item.toUpperCase(Locale.ENGLISH));
					}

					expressions = Collections.unmodifiableList(upperCased);
				}
			}

			String pattern;
			if(matchType == regexp) {
				pattern = expression;
			} else {
				pattern = null;
			}

			boolean hasOperand;
			if(matchType == inList) {
				hasOperand = expressions != null && expressions.size() != 0;
			} else {
				hasOperand = expression != null;
			}

			if(hasOperand) {
				// The value is upper-cased the same way. For example, "abc" against the prefix
				// "ab" compares "ABC" with "AB" and matches. Regexp instead uses the
				// case-insensitive pattern flags.
				if(!caseSensitive && matchType != regexp) {
					value = value.toUpperCase(Locale.ENGLISH);
				}

				boolean matched;
				// Case 1 needs pattern, which is set only for the regexp type, and case 6 needs
				// the list. Cases 2 to 5 test prefix, suffix, substring and equality.
				switch(matchType.ordinal()) {
					case 1: {
						if(pattern == null) {
							return result;
						}
						int flags = caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
						try {
							// matches requires the whole value to fit the pattern, not just a part
							// of it.
							return Pattern.compile(pattern, flags).matcher(value).matches();
						} catch (PatternSyntaxException e) {
							if(logger != null) {
								logger.warn.logWithArg("Invalid regular expression in REGEXP audience filter. expression", pattern);
							}
							return result;
						}
					}
					case 2:
						matched = value.startsWith(expression);
						break;
					case 3:
						matched = value.endsWith(expression);
						break;
					case 4:
						matched = value.contains(expression);
						break;
					case 5:
						matched = value.equals(expression);
						break;
					case 6:
						if(expressions == null) {
							return result;
						}
						matched = expressions.contains(value);
						break;
					default:
						return result;
				}
				result = matched;
			}
		}
		return result;
	}
	/**
	 * Returns null when the comparison type is missing or unknown, a needed bound is absent, or a
	 * bound fails isNumeric or BigDecimal parsing.
	 */
	public static Boolean evaluateNumericFilter(BigDecimal value, NumberFilter filter, double epsilon) {
		Objects.requireNonNull(filter, "null reference");
		Boolean result = null;
		if(filter.hasComparisonType() && filter.getComparisonType() != ComparisonType.UNKNOWN_COMPARISON_TYPE) {
			ComparisonType between = ComparisonType.BETWEEN;
			if(filter.getComparisonType() == between) {
				if(!filter.hasMinValue() || !filter.hasMaxValue()) {
					return null;
				}
			} else if(!filter.hasComparisonValue()) {
				return null;
			}

			ComparisonType comparison = filter.getComparisonType();
			BigDecimal max;
			BigDecimal target;
			BigDecimal min;
			if(filter.getComparisonType() == between) {
				if(!NumberUtils.isNumeric(filter.getMinValue()) || !NumberUtils.isNumeric(filter.getMaxValue())) {
					return null;
				}

				try {
					min = new BigDecimal(filter.getMinValue());
					max = new BigDecimal(filter.getMaxValue());
					target = null;
				} catch (NumberFormatException e) {
					return null;
				}
			} else {
				if(!NumberUtils.isNumeric(filter.getComparisonValue())) {
					return null;
				}

				try {
					target = new BigDecimal(filter.getComparisonValue());
					min = null;
					max = null;
				} catch (NumberFormatException e) {
					return null;
				}
			}

			if(comparison == between ? min != null : target != null) {
				int ordinal = comparison.ordinal();
				// BigDecimal.compareTo returns exactly -1, 0 or 1. Ordinal 1 tests strictly less
				// than the target, and ordinal 2 tests strictly greater.
				if(ordinal == 1) {
					if(target != null) {
						return value.compareTo(target) == -1;
					}
				} else if(ordinal == 2) {
					if(target != null) {
						return value.compareTo(target) == 1;
					}
				} else if(ordinal == 3) {
					if(target == null) {
						return result;
					}
					// With epsilon 0.5 and target 10 the open range is 9 to 11, so 10.9 matches
					// and 11 does not. With epsilon 0, compareTo treats 1.0 and 1.00 as equal.
					if(epsilon != 0.0) {
						// matches within two epsilons of the target, bounds excluded
						BigDecimal lower = target.subtract(new BigDecimal(epsilon).multiply(new BigDecimal(2)));
						BigDecimal upper = target.add(new BigDecimal(epsilon).multiply(new BigDecimal(2)));
						result = value.compareTo(lower) == 1 && value.compareTo(upper) == -1;
					} else {
						result = value.compareTo(target) == 0;
					}
				} else {
					if(ordinal != 4 || min == null) {
						return result;
					}
					// Both ends are inclusive: value 5 with min 5 and max 10 gives true.
					result = value.compareTo(min) != -1 && value.compareTo(max) != 1;
				}
			}

			return result;
		} else {
			return null;
		}
	}
	/**
	 * A non-null result is value XOR invert. For example, true with invert true gives false, and
	 * any value with invert false is returned as it is.
	 */
	public static Boolean negate(Boolean value, boolean invert) {
		if(value == null) {
			return null;
		} else {
			boolean differs;
			if(value != invert) {
				differs = true;
			} else {
				differs = false;
			}
			return differs;
		}
	}
	/**
	 * The long converts to BigDecimal exactly, and epsilon 0 makes equality exact.
	 */
	public static Boolean evaluateLongFilter(long value, NumberFilter filter) {
		try {
			return evaluateNumericFilter(new BigDecimal(value), filter, 0.0);
		} catch (NumberFormatException e) {
			return null;
		}
	}
	public static Boolean evaluateNumericStringFilter(String value, NumberFilter filter) {
		if(!NumberUtils.isNumeric(value)) {
			return null;
		} else {
			try {
				return evaluateNumericFilter(new BigDecimal(value), filter, 0.0);
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}
	public abstract HttpMessage parseMessage(SessionInputBuffer input) throws ProtocolException, IOException;
	/**
	 * Stores only the String and the state. lineParser, lineBuffer, message and headerLines stay
	 * null.
	 */
	public MessageParser(final String source, final int initialState) {
		this.inputBuffer = source;
		this.state = initialState;
	}
}
