// Stand-in for Google Play services' com.google.android.gms.tasks.Task (Play services are not on
// this device): the outcome of a finished asynchronous call, a result or an exception.
package com.google.android.gms.tasks;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
