package app.common;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Trace;

import androidx.annotation.RecentlyNonNull;

import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.apache.http.HttpEntity;

/**
 * Tracing, coroutine and parcel writing helpers.
 */
public class CoroutineBuilders {

  /**
   * Begins a trace section with the given name on API 18 and above.
   *
   * @param sectionName The name of the trace section.
   */
  public static void beginTrace(String sectionName) {
    // Trace.beginSection only exists from API 18, so on older devices this is a no-op. endTrace
    // applies the same check, which keeps begin and end calls paired.
    if (Util.SDK_INT >= 18) {
      Trace.beginSection(sectionName);
    }
  }

  /**
   * Ends the current trace section on API 18 and above.
   */
  public static void endTrace() {
    if (Util.SDK_INT >= 18) {
      Trace.endSection();
    }
  }

  /**
   * Creates a new coroutine in the given {@link CoroutineScope} and returns the {@link Job}
   * that represents it.
   */
  public static Job startCoroutine(CoroutineScope receiver, CoroutineContext coroutineContext, int startMode, Function2 block, int defaultsMask, Object marker) {
    // Bit 0 of the mask means the caller omitted the context, so the empty context is used.
    if ((defaultsMask & 1) != 0) {
      coroutineContext = EmptyCoroutineContext.INSTANCE;
    }
    // Bit 1 of the mask means the caller omitted the start mode, so mode 1 is used.
    if ((defaultsMask & 2) != 0) {
      startMode = 1;
    }
    // Modes count from 1 in the order of CoroutineStart: 1 default, 2 lazy, 3 atomic, 4 undispatched.
    // A lazy coroutine is handed the block and runs it only when started.
    return BuildersKt.launch(receiver, coroutineContext, CoroutineStart.values()[startMode - 1], block);
  }

  /**
   * Runs a new coroutine and <b>blocks</b> the current thread <i>interruptibly</i> until its completion.
   */
  public static Object runBlockingCoroutine(CoroutineContext coroutineContext, Function2 block, int defaultsMask, Object marker) {
    try {
      // Bit 0 of the mask means the caller omitted the context, so the empty context is used.
      CoroutineContext context = (defaultsMask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext;
      // Blocks the calling thread, running the event loop, until the coroutine completes; an
      // interruption cancels the coroutine, and an exceptional completion rethrows its cause.
      return BuildersKt.runBlocking(context, block);
    } catch (Throwable thrown) {
      // Rethrows checked exceptions without wrapping them. The throw never completes normally.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the block with the caller's context merged with the given one. How it starts depends on
   * what the merge changed.
   */
  public static final <T> Object withContext(CoroutineContext coroutineContext, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> frame) {
    // The merge changed nothing: the block starts in the caller's frame. Only non-interceptor
    // elements changed: it starts undispatched with the thread context applied. The interceptor
    // differs: it is dispatched, and the result is the value or COROUTINE_SUSPENDED.
    return BuildersKt.withContext(coroutineContext, block, frame);
  }

  public static void checkState(boolean expression, String errorMessage) {
    if (!expression) {
      // Throws AssertionError, not IllegalStateException, so callers catching Exception will not
      // see it.
      throw new AssertionError(errorMessage);
    }
  }

  public static int checkNotNegative(int value) {
    if (value < 0) {
      // Zero passes. The exception carries no message.
      throw new IllegalArgumentException();
    }
    return value;
  }

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      // A null message becomes the text "null" through String.valueOf.
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }

  public static void closeStream(HttpEntity body) throws IOException {
    // A null body, or one that is not readable, is ignored. Only the stream returned by openStream
    // is closed.
    if (body == null) {
      return;
    }
    if (body.isStreaming()) {
      InputStream inputStream = body.getContent();
      if (inputStream != null) {
        inputStream.close();
      }
    }
  }

  public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
    if (reference == null) {
      // The message is the given name followed by " should not be null!", e.g. "uri should not be
      // null!".
      throw new IllegalArgumentException(Text.concat(errorMessage, " should not be null!"));
    }
    return reference;
  }

  public static void writeBundle(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Bundle bundle, boolean writeNull) {
    // Null is accepted despite the annotation. With writeNull set, a zero-length field is written.
    // Otherwise nothing is written and the field is absent.
    if (bundle == null) {
      if (writeNull) {
        writeSizeHeader(parcel, id, 0);
      }
    } else {
      int start = beginObjectHeader(parcel, id);
      parcel.writeBundle(bundle);
      finishObjectHeader(parcel, start);
    }
  }

  public static void writeIBinder(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull IBinder iBinder, boolean writeNull) {
    if (iBinder == null) {
      if (writeNull) {
        writeSizeHeader(parcel, id, 0);
      }
    } else {
      int start = beginObjectHeader(parcel, id);
      parcel.writeStrongBinder(iBinder);
      finishObjectHeader(parcel, start);
    }
  }

  public static void writeParcelable(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Parcelable parcelable, int parcelableFlags, boolean writeNull) {
    if (parcelable == null) {
      if (writeNull) {
        writeSizeHeader(parcel, id, 0);
      }
    } else {
      int start = beginObjectHeader(parcel, id);
      parcelable.writeToParcel(parcel, parcelableFlags);
      finishObjectHeader(parcel, start);
    }
  }

  public static void writeString(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String value, boolean writeNull) {
    if (value == null) {
      if (writeNull) {
        writeSizeHeader(parcel, id, 0);
      }
    } else {
      int start = beginObjectHeader(parcel, id);
      parcel.writeString(value);
      finishObjectHeader(parcel, start);
    }
  }

  public static void writeStringList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<String> list, boolean writeNull) {
    if (list == null) {
      if (writeNull) {
        writeSizeHeader(parcel, id, 0);
      }
    } else {
      int start = beginObjectHeader(parcel, id);
      parcel.writeStringList(list);
      finishObjectHeader(parcel, start);
    }
  }

  public static <T extends Parcelable> void writeParcelableArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull T[] values, int parcelableFlags, boolean writeNull) {
    if (values == null) {
      if (writeNull) {
        writeSizeHeader(parcel, id, 0);
      }
    } else {
      int start = beginObjectHeader(parcel, id);
      int length = values.length;
      // The element count is written first. A null element takes a single 0 int in place of a
      // length-prefixed element.
      parcel.writeInt(length);
      for (int index = 0; index < length; index++) {
        T value = values[index];
        if (value == null) {
          parcel.writeInt(0);
        } else {
          writeNestedParcelable(parcel, value, parcelableFlags);
        }
      }
      finishObjectHeader(parcel, start);
    }
  }

  public static <T extends Parcelable> void writeParcelableList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<T> list, boolean writeNull) {
    if (list == null) {
      if (writeNull) {
        writeSizeHeader(parcel, id, 0);
      }
    } else {
      int start = beginObjectHeader(parcel, id);
      int size = list.size();
      parcel.writeInt(size);
      for (int index = 0; index < size; index++) {
        T value = list.get(index);
        if (value == null) {
          parcel.writeInt(0);
        } else {
          // List elements are always written with flags 0. The array variant passes its flags
          // through.
          writeNestedParcelable(parcel, value, 0);
        }
      }
      finishObjectHeader(parcel, start);
    }
  }

  public static int beginObjectHeader(Parcel parcel, int id) {
    // Upper 16 bits all set mark a field whose length is in the following int. The 0 written next
    // is overwritten by finishObjectHeader.
    parcel.writeInt(id | 0xFFFF0000);
    parcel.writeInt(0);
    // Returns the position just after the length placeholder, which finishObjectHeader needs.
    return parcel.dataPosition();
  }

  public static void writeSizeHeader(Parcel parcel, int id, int size) {
    // Sizes below 65535 are packed into the upper 16 bits of one int: id 5 with size 12 gives
    // 0x000C0005. The id must fit in the low 16 bits or it collides with the size.
    if (size >= 65535) {
      parcel.writeInt(id | 0xFFFF0000);
      parcel.writeInt(size);
      return;
    }
    parcel.writeInt(id | (size << 16));
  }

  public static <T extends Parcelable> void writeNestedParcelable(Parcel parcel, T value, int parcelableFlags) {
    int lengthPosition = parcel.dataPosition();
    // The 1 is a placeholder. It is overwritten with the element's byte length once the element
    // has been written.
    parcel.writeInt(1);
    int startPosition = parcel.dataPosition();
    value.writeToParcel(parcel, parcelableFlags);
    int endPosition = parcel.dataPosition();
    parcel.setDataPosition(lengthPosition);
    parcel.writeInt(endPosition - startPosition);
    parcel.setDataPosition(endPosition);
  }

  public static void finishObjectHeader(Parcel parcel, int start) {
    int end = parcel.dataPosition();
    // Rewinds 4 bytes to the length placeholder. For a start of 8 and an end of 28, the value 20
    // is written at position 4, and the position returns to 28.
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
