/*
 * Nests a generic single-method callback that receives a Result of type T.
 */
package app.callbacks;

/**
 * General callback interfaces.
 */
public interface Callbacks<T> {

    interface Callback<T> {

        void onResult(Result<T> result);
    }
}
