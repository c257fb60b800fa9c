/*
 * Holds the allowed-name set and the output callback, and registers an AllowedEventForwarder on
 * the source as soon as it is built.
 */
package analytics3;

import java.util.HashSet;

import connector.EventConnector;

import measurement.EventSource;

public final class EventFilter {
    public final HashSet allowedEvents;
    public final EventConnector.Callback sink;

    public EventFilter(EventSource source, EventConnector.Callback callback) {
        this.sink = callback;
        // The set starts empty, so events are dropped until names are added to it.
        this.allowedEvents = new HashSet();
        source.addListener(new AllowedEventForwarder(this));
    }
}
