// Stand-in for Google Play Core's Task (com.google.android.play:core), which is not part of this
// build. The stand-in's tasks are done when made: a success listener is called at once with the
// result.
package com.google.android.play.core.tasks;

public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public T getResult() {
        return result;
    }
}
