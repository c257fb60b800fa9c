/*
 * Stores the callback and subscribes an EventForwarder to the source, which relays qualifying
 * events to it.
 */
package analytics3;

import connector.EventConnector;

import measurement.EventSource;

public final class EventLogger {
    public final EventConnector.Callback sink;

    public EventLogger(EventSource source, EventConnector.Callback callback) {
        this.sink = callback;
        source.addListener(new EventForwarder(this));
    }
}
