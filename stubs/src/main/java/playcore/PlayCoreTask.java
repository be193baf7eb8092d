// Stand-in for Play Core's Task (Play Core is not served here): the fields the in-app update copies complete it through.
package playcore;

/** The outcome of a request: result {@link #d} or failure {@link #e}, set once ({@link #c}) under the lock {@link #a}. */
public final class PlayCoreTask<ResultT> {
    public final Object a = new Object();
    public final Listeners b = new Listeners();
    public boolean c;
    public ResultT d;
    public Exception e;

    /** Fails the task. */
    public void c(Exception exception) {
        synchronized (a) {
            c = true;
            e = exception;
        }
        b.d(this);
    }

    /** Those waiting for the task. */
    public static final class Listeners {
        /** Wakes the threads that wait on the task's lock for it to complete. */
        public void d(PlayCoreTask<?> task) {
            synchronized (task.a) {
                task.a.notifyAll();
            }
        }
    }
}
