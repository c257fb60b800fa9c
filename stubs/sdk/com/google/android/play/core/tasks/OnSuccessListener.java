// Stand-in for Google Play Core's task listener (com.google.android.play:core), which is not part
// of this build: called with a task's result when it succeeds.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
