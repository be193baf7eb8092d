// Stand-in for Play Core's Task (Play Core is not served here): the fields the in-app update copies complete it through.
package playcore;

/** The outcome of a request: result {@link #result} or failure {@link #exception}, set once ({@link #complete}) under the lock {@link #lock}. */
public final class PlayCoreTask<ResultT> {
    public final Object lock = new Object();
    public final Listeners listeners = new Listeners();
    public boolean complete;
    public ResultT result;
    public Exception exception;

    /** Fails the task. */
    public void setException(Exception exception) {
        synchronized (lock) {
            complete = true;
            this.exception = exception;
        }
        listeners.notifyCompleted(this);
    }

    /** Those waiting for the task. */
    public static final class Listeners {
        /** Wakes the threads that wait on the task's lock for it to complete. */
        public void notifyCompleted(PlayCoreTask<?> task) {
            synchronized (task.lock) {
                task.lock.notifyAll();
            }
        }
    }
}
