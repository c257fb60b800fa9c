// Stand-in for the Braze SDK's event subscriber interface, which cannot be had here.
package com.braze.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
