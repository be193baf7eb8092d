package app.util;

import checks.Checks;

import files.FileSupport;

import java.io.File;

import strings.StringSearch;

public class FileExtensions extends FileSupport {

  /**
   * Returns the text after the last dot of the file name, or an empty string when the name has no
   * dot. For example, "a.tar.gz" gives "gz".
   */
  public static final String getExtension(File $this) {
    String name = $this.getName();
    Checks.checkExpression(name, "name");
    String result = StringSearch.substringAfterLast(name, '.', "");
    return result;
  }

}
