// Stand-in for the Cast SDK's internal logger (Play services Cast is not served here), with the members the cast copies call.
package castutil;

/** A logger that tags its messages with a class name. */
public class TaggedLogger {

    public final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }
}
