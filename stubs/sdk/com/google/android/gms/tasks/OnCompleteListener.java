// Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener: told when a Task ends.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
