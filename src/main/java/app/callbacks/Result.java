package app.callbacks;

/**
 * The outcome of an asynchronous operation, handed to {@link Callbacks.Callback#onResult}.
 */
public interface Result<T> {
}
