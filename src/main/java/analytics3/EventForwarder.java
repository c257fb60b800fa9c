/*
 * Passes each EventSource event to its EventLogger's callback as message code 3, carrying the
 * name, the timestamp and the original bundle. Events whose key is null or "crash", or whose name
 * is in EventNames.RESERVED, are skipped.
 */
package analytics3;

import android.os.Bundle;

import java.util.HashSet;

import bridge.ConnectorCallback;

import measurement.EventSource;

public final class EventForwarder implements EventSource.Listener {
    public final EventLogger tracker;

    public EventForwarder(EventLogger tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(String key, String name, Bundle bundle, long timestamp) {
        EventLogger eventLogger = this.tracker;
        // Events with no key or with the "crash" key are dropped before any bundle is built.
        if (key == null || key.equals("crash")) {
            return;
        }
        HashSet reserved = EventNames.RESERVED;
        if (reserved.contains(name)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("name", name);
        params.putLong("timestampInMillis", timestamp);
        // The caller's bundle is nested as it is under "params".
        params.putBundle("params", bundle);
        ConnectorCallback callback = (ConnectorCallback) eventLogger.sink;
        callback.onMessage(3, params);
    }
}
