// Stand-in for Google Play services' tasks (see README): a finished task, with its result or its
// failure.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
