// Stand-in for Play services' task completion source (Play services are not served here): the members called only.
package tasks;

/** Completes {@link #task} with a result or a failure, once. */
public class ResultSource<T> {

    public final ResultTask<T> task = new ResultTask<>();

    /** The outcome of an operation: a result or an exception, set once. */
    public static final class ResultTask<T> {
        private boolean complete;
        private T result;
        private Exception exception;

        public synchronized void setResult(T value) {
            checkNotComplete();
            result = value;
            complete = true;
        }

        public synchronized void setException(Exception e) {
            checkNotComplete();
            exception = e;
            complete = true;
        }

        public synchronized boolean isComplete() {
            return complete;
        }

        public synchronized T getResult() {
            return result;
        }

        public synchronized Exception getException() {
            return exception;
        }

        private void checkNotComplete() {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
        }
    }
}
