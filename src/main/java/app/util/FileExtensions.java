/*
 * Returns the text after a file name's last dot: "a.tar.gz" gives "gz", and "README" gives an
 * empty string.
 */
package app.util;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class FileExtensions {

  public static final String getExtension(File file) {
    String name = file.getName();
    Intrinsics.checkNotNullExpressionValue(name, "name");
    return StringsKt.substringAfterLast(name, '.', "");
  }

}
