// Stand-in for Google Play services' tasks (see README): a finished task, failed or not.
package com.google.android.gms.tasks;

public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
