package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Task: the outcome of an operation, a result or the exception
 * that ended it. The stand-in's operations finish before they hand out their Task, so a Task here
 * is always complete; its listeners are still called later, on the main thread, as the real ones
 * are, so a caller's code after adding a listener runs first.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    /** A finished task: exception is null when it succeeded with result. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** Hands the result to listener on the main thread if the task succeeded. */
    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    /** Hands the task to listener on the main thread, unless activity is destroyed by then. */
    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The real activity-scoped listener is dropped when the activity stops; this stub only
            // skips a destroyed one.
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }
}
