/*
 * Forwards an EventSource event to the connector callback held by an EventFilter, but only when
 * the event name is in that filter's allowedEvents set. The name is translated through
 * EventNameMapper first, then sent under the "events" key with message code 2.
 */
package analytics3;

import android.os.Bundle;

import java.util.HashSet;

import app.listeners2.EventNameMapper;

import bridge.ConnectorCallback;

import measurement.EventSource;

public final class AllowedEventForwarder implements EventSource.Listener {
    public final EventFilter tracker;

    public AllowedEventForwarder(EventFilter tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(String key, String name, Bundle bundle, long timestamp) {
        EventFilter eventFilter = this.tracker;
        if (eventFilter.allowedEvents.contains(name)) {
            Bundle params = new Bundle();
            HashSet reserved = EventNames.RESERVED;
            // A null from the mapper means there is no translation, so the raw event name is sent
            // unchanged.
            String name2 = EventNameMapper.map(name);
            if (name2 == null) {
                name2 = name;
            }
            params.putString("events", name2);
            ConnectorCallback callback = (ConnectorCallback) eventFilter.sink;
            callback.onMessage(2, params);
        }
    }
}
