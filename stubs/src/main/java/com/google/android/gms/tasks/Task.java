// Stand-in for the Play services Tasks API (com.google.android.gms.tasks), not the real library:
// the tasks here belong to the in-memory Firestore stand-in and are already complete when returned.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/** A result of an asynchronous operation; same method names and descriptors as the real Task. */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** The result; throws if the task failed (a RuntimeException wrapping the failure, like the real one). */
    public abstract TResult getResult();

    /** The failure, or null if the task succeeded. */
    public abstract Exception getException();

    /** Calls the listener on the Android main thread, as the real Task does. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    /** Calls the listener on the Android main thread if the task succeeded. */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    /** Calls the listener on the Android main thread if the task failed. */
    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
