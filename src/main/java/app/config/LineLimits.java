/*
 * Holds two fixed integer limits, a maximum line length and a maximum header count, set once in
 * the constructor and printed by toString.
 */
package app.config;

public class LineLimits implements Cloneable {

  public static final int NONE = 0;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public LineLimits(int maxLineLength, int maxHeaderCount) {
    this.maxLineLength = maxLineLength;
    this.maxHeaderCount = maxHeaderCount;
  }

  public final int maxLineLength;

  public final int maxHeaderCount;

  @Override
  public String toString() {
    // For new LineLimits(80, 10) this builds "[maxLineLength=80, maxHeaderCount=10]".
    final StringBuilder sb = new StringBuilder("[");
    sb.append("maxLineLength=").append(maxLineLength);
    sb.append(", maxHeaderCount=").append(maxHeaderCount);
    sb.append("]");
    return sb.toString();
  }

}
