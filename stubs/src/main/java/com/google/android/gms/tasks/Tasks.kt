// Stand-in for the Play services Tasks API (com.google.android.gms.tasks), not the real library:
// the tasks here belong to the in-memory Firestore stand-in and are already complete when returned.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

object Tasks {
    /** A task that has already succeeded with [result]. */
    @JvmStatic
    fun <TResult> forResult(result: TResult): Task<TResult> = CompletedTask(result, null)

    /** A task that has already failed with [e]. */
    @JvmStatic
    fun <TResult> forException(e: Exception): Task<TResult> = CompletedTask(null, e)
}

/** Runs on the Android main looper, where the real Task calls listeners given no executor. */
private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

private class CompletedTask<TResult>(private val value: TResult?, private val error: Exception?) : Task<TResult>() {
    override fun isComplete(): Boolean = true

    override fun isSuccessful(): Boolean = error == null

    override fun isCanceled(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun getResult(): TResult {
        if (error != null) throw RuntimeException(error)
        return value as TResult
    }

    override fun getException(): Exception? = error

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> =
        addOnCompleteListener(mainThread, listener)

    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TResult>): Task<TResult> {
        executor.execute { listener.onComplete(this) }
        return this
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> =
        addOnCompleteListener { if (error == null) listener.onSuccess(getResult()) }

    override fun addOnFailureListener(listener: OnFailureListener): Task<TResult> =
        addOnCompleteListener { error?.let(listener::onFailure) }
}
