/*
 * Independent static helpers with no shared state: XML pull-parser tag and attribute checks, color
 * blending, reading a clock value from a fixed-layout packet header, Kotlin int progression and
 * range builders, byte escaping and hex formatting, bounds and equality checks, view-tree walking,
 * batch control of Animatable objects, and a Binder identity retry. Only two pairs call each
 * other: arrayEquals compares elements through areEqual, and isStartTagNamed checks the event
 * through isStartTag.
 */
package app.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Binder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import android.graphics.drawable.Animatable;

import appupdate.NavigationHelper;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.graphics.ColorUtils;

import app.aegis.AegisUtils;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import com.google.android.exoplayer2.util.ParsableByteArray;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.random.Random;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import com.google.protobuf.ByteString;
import app.measurement.ValueSupplier;

import com.google.android.material.resources.MaterialAttributes;

public class MiscUtils {

  public static final IntProgression createIntProgression(int start, int end) {
    // A step of -1 makes the progression count down from start to end.
    return IntProgression.Companion.fromClosedRange(start, end, -1);
  }

  public static int resolveViewStyle(View view, int viewId) {
    return MaterialAttributes.resolveOrThrow(view.getContext(), viewId, view.getClass()
        .getCanonicalName());
  }

  public static boolean isEndTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
    if ((XmlPullParser.END_TAG == parser.getEventType())) {
      String enterTagName = parser.getName();
      // Only called when the event is END_TAG, so getName returns the tag name here.
      return enterTagName.equals(name);
    }
    return false;
  }

  public static int blendColor(int bgColor, int fgColor,float alpha) {
    // The caller's alpha scales the foreground's own alpha, e.g. foreground alpha 200 with alpha
    // 0.5 gives 100 before compositing over the background.
    int blendedAlpha = Math.round(Color.alpha(fgColor) * alpha);
    int blendedFgColor = ColorUtils.setAlphaComponent(fgColor, blendedAlpha);
    return ColorUtils.compositeColors(blendedFgColor, bgColor);
  }

  public static long readTimestamp(ParsableByteArray data, int offset, int pid) {
    data.setPosition(offset);
    // The same sentinel value is returned on every rejection path, so callers can tell "no value"
    // from a real reading.
    if (data.bytesLeft() < 5) {
      return -9223372036854775807L;
    }
    int headerAndFlags = data.readInt();
    if ((headerAndFlags & 0x800000) != 0) {
      return -9223372036854775807L;
    }
    // Keeps the 13-bit field at bits 8 to 20 of the four header bytes and compares it with the
    // requested pid.
    int headerPid = (headerAndFlags & 0x1FFF00) >> 8;
    if (headerPid != pid) {
      return -9223372036854775807L;
    }
    if ((headerAndFlags & 0x00000020) == 0) {
      return -9223372036854775807L;
    }
    // Short-circuit order matters: the flag byte is only consumed after the length byte is at
    // least 7 and seven bytes remain.
    if ((data.readUnsignedByte() >= 7) && (data.bytesLeft() >= 7)
        && ((data.readUnsignedByte() & 0x10) == 16)) {
      byte pcrBytes[] = new byte[6];
      data.readBytes(pcrBytes, 0, 6);
      // Builds a 33-bit value from the first five bytes: four full bytes shifted by 25, 17, 9 and
      // 1, plus the top bit of the fifth byte.
      long pcr =
          (pcrBytes[0] & 0xFFL) << 25 |
              (pcrBytes[1] & 0xFFL) << 17 |
              (pcrBytes[2] & 0xFFL) << 9 |
              (pcrBytes[3] & 0xFFL) << 1 |
              (pcrBytes[4] & 0xFFL) >> 7;
      return pcr;
    }
    return -9223372036854775807L;
  }

  public static final IntProgression stepProgression(IntProgression receiver, int step) {
    Intrinsics.checkNotNullParameter(receiver, "$this$step");
    int positive = step > 0 ? 1 : 0;
    Integer boxedStep = step;
    Intrinsics.checkNotNullParameter(boxedStep, "step");
    // Zero and negative steps are rejected.
    if (positive == 0) {
      throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + ".");
    } else {
      int first = receiver.getFirst();
      int last = receiver.getLast();
      int receiverStep = receiver.getStep();
      // The sign of the step follows the receiver's direction, so 10 down to 1 with step 3 becomes
      // fromClosedRange(10, 1, -3), giving 10, 7, 4, 1.
      if (receiverStep <= 0) {
        step = -step;
      }

      return IntProgression.Companion.fromClosedRange(first, last, step);
    }
  }

  public static final IntRange createIntRange(int start, int end) {
    // Treats end as exclusive, so (2, 5) gives 2..4; end equal to Integer.MIN_VALUE would overflow
    // on end - 1 and instead yields the empty range.
    return end <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY()
        : new IntRange(start, end - 1);
  }

  public static String escapeForStringLiteral(ByteString byteString) {
    StringBuilder sb = new StringBuilder(byteString.size());
    for (int i = 0; i < byteString.size(); i++) {
      // byteAt returns a signed byte, so values above 127 arrive negative and fall into the octal
      // branch below.
      int b = byteString.byteAt(i);
      if (b == '"') {
        sb.append("\\\"");
      } else if (b == '\'') {
        sb.append("\\'");
      } else if (b == '\\') {
        sb.append("\\\\");
      } else if (b == 7) {
        sb.append("\\a");
      } else if (b == '\b') {
        sb.append("\\b");
      } else if (b == '\f') {
        sb.append("\\f");
      } else if (b == '\n') {
        sb.append("\\n");
      } else if (b == '\r') {
        sb.append("\\r");
      } else if (b == '\t') {
        sb.append("\\t");
      } else if (b == 11) {
        sb.append("\\v");
      } else if (b < 32 || b > 126) {
        sb.append('\\');
        // The three octal digits come from the low eight bits only, so a byte of 200 (seen as -56)
        // becomes \310.
        sb.append((char) (((b >>> 6) & 0b11) + '0'));
        sb.append((char) (((b >>> 3) & 0b111) + '0'));
        sb.append((char) (((b) & 0b111) + '0'));
      } else {
        sb.append((char) b);
      }
    }
    return sb.toString();
  }

  public static final boolean rangeEquals(byte[] a, int start, byte[] b, int bStart, int targetLen) {
    Intrinsics.checkNotNullParameter(a, "a");
    int i = 0;
    // Indexes are not checked against either array; the caller must keep both start + targetLen
    // and bStart + targetLen in range, or the access throws.
    while (i < targetLen) {
      int aLoc = start + i;
      int bLoc = bStart + i;
      if (a[aLoc] != b[bLoc]) {
        return false;
      }
      i++;
    }
    return true;
  }

  public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
    // OR-ing offset and byteCount is negative whenever either one is. Comparing size - offset with
    // byteCount avoids the overflow that offset + byteCount could cause.
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      StringBuilder sb = new StringBuilder();
      sb.append("size=");
      sb.append(size);
      sb.append(" offset=");
      sb.append(offset);
      sb.append(" byteCount=");
      sb.append(byteCount);
      throw new ArrayIndexOutOfBoundsException(sb.toString());
    }
  }

  public static final long minLong(long a, long b) {
    return a > b ? b : a;
  }

  public static final int coerceInRange(int value, int minimum, int maximum) {
    // An empty range is an error, not a clamp.
    if (minimum > maximum) {
      StringBuilder sb = new StringBuilder();
      sb.append("Cannot coerce value to an empty range: maximum ");
      sb.append(maximum);
      sb.append(" is less than minimum ");
      sb.append(minimum);
      sb.append(".");
      throw new IllegalArgumentException(sb.toString());
    } else if (value < minimum) {
      return minimum;
    } else {
      return value > maximum ? maximum : value;
    }
  }

  public static boolean areEqual(Object a, Object b) {
    if (a == null) {
      return b == null;
    }

    // Equality is decided by a's equals, so an asymmetric equals gives different results depending
    // on argument order.
    return a.equals(b);
  }

  public static boolean arrayEquals(Object[] a, Object[] b) {
    if (a == null) {
      return b == null;
    }
    // Arrays of different length are unequal even if their shared prefix matches; elements are
    // then compared pairwise with null-safe equality.
    if (b == null || a.length != b.length) {
      return false;
    }
    int i = 0;
    while (i < a.length) {
      if (!areEqual(a[i], b[i])) {
        return false;
      } else {
        i++;
      }
    }
    return true;
  }

  public static String getAttributeValueByName(XmlPullParser parser, String name) {
    int attrCount = parser.getAttributeCount();
    for (int i = 0; i < attrCount; i++) {
      String attrName = parser.getAttributeName(i);
      // Returns the value of the first matching attribute in parser order, or null when none
      // matches.
      if (attrName.equals(name)) {
        return parser.getAttributeValue(i);
      }
    }
    return null;
  }

  public static int resolveThemeInt(Context context, int attrRes, int fallback) {
    TypedValue value = MaterialAttributes.resolve(context, attrRes);
    // Uses the raw data field of the resolved attribute, with no type check; the fallback applies
    // only when resolution returns null.
    return value != null ? value.data : fallback;
  }

  public static int hashCombine(int seed, Object val) {
    int hcVal = val != null ? val.hashCode() : 0;
    // A null value contributes 0, and the multiply and add wrap on overflow; hashCombine(17, null)
    // gives 629.
    return (seed * 37) + hcVal;
  }

  public static boolean isDescendantOf(ViewGroup ancestor, View descendant) {
    View view = descendant;
    while (view != null) {
      // A view counts as its own descendant, since the first check compares descendant itself.
      if (view == ancestor) {
        return true;
      }
      ViewParent viewParent = view.getParent();
      // The walk stops when the parent is absent or is not a View, which ends it at the top of the
      // view tree.
      if (!(viewParent instanceof View)) {
        return false;
      }
      view = (View) viewParent;
    }
    return false;
  }

  public static boolean anyRunning(Animatable... tasks) {
    for (Animatable task : tasks) {
      if (task.isRunning()) {
        return true;
      }
    }
    return false;
  }

  public static boolean isStartTag(XmlPullParser parser) throws XmlPullParserException {
    return (XmlPullParser.START_TAG == parser.getEventType());
  }

  public static boolean isStartTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
    if (isStartTag(parser)) {
      String enterTagName = parser.getName();
      return enterTagName.equals(name);
    }
    return false;
  }

  public static final Object accumulate(Object receiver, Object element) {
    // Holds one element as a bare object and switches to a list from the second one on. If the
    // first element is itself an ArrayList, later elements are appended into it.
    if (receiver == null) {
      return element;
    }

    if (receiver instanceof ArrayList) {
      ((ArrayList) receiver).add(element);
      return receiver;
    }

    // The new list is an ArrayList, so later calls take the append branch above.
    ArrayList lst = new ArrayList(4);
    lst.add(receiver);
    lst.add(element);
    return lst;
  }

  public static final int randomIntInRange(IntRange receiver, Random random) {
    try {
      return NavigationHelper.INSTANCE.nextIntInRange(random, receiver);
    } catch (IllegalArgumentException e) {
      // Any IllegalArgumentException from the range draw is rethrown as NoSuchElementException
      // with the same message.
      throw new NoSuchElementException(e.getMessage());
    }
  }

  public static void startAll(Animatable... tasks) {
    for (Animatable task : tasks) {
      task.start();
    }
  }

  public static void stopAll(Animatable... tasks) {
    for (Animatable task : tasks) {
      task.stop();
    }
  }

  public static final String byteToHex(byte value) {
    char[] result = new char[2];
    char[] hexArray = AegisUtils.HEX_DIGITS;
    // Masking after the shift removes sign extension, so a byte of -1 gives indices 15 and 15;
    // both indices always fall in 0 to 15.
    result[0] = hexArray[(value >> 4) & 0x0F];
    result[1] = hexArray[value & 0x0F];
    return new String(result);
  }

  /**
   * Calls {@link ValueSupplier#get}; if that throws a {@link SecurityException}, calls it again
   * with the calling identity cleared and restores the identity afterwards.
   */
  public static <V> V
  callWithClearedIdentity(ValueSupplier<V> supplier) {
    try {
      return supplier.get();
    } catch (SecurityException firstException) {
      // The retry happens only after a SecurityException; if the second call throws as well, that
      // exception propagates.
      long identity = Binder.clearCallingIdentity();
      try {
        return supplier.get();
      } finally {
        // Restoring in finally puts back the caller's identity even when the retried call throws.
        Binder.restoreCallingIdentity(identity);
      }
    }
  }
}
