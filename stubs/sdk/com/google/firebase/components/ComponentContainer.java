// Stand-in for the Firebase components container interface, which cannot be had here. It hands
// out the instance registered for a class, or null.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> type);
}
