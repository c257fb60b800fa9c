// Stand-in for the Firebase component factory interface, which cannot be had here.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
