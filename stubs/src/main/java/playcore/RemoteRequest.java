// Stand-in for Play Core's remote request base (Play Core is not served here): the members the in-app update copies call.
package playcore;

/** A call on a bound service, run once the service is connected; {@link #execute} makes it. */
public abstract class RemoteRequest implements Runnable {

    /** The task source that the request completes is kept by the subclass. */
    protected RemoteRequest(Object source) {
    }

    public abstract void execute();

    /**
     * An exception from execute escapes run here, where Play Core's request catches it and fails
     * its task.
     */
    @Override
    public final void run() {
        execute();
    }
}
