// Stand-in for Firebase Analytics, which cannot be had here: it records the events (name and
// parameters), the user id and the user properties it is given for a test to read back; nothing is
// sent anywhere. As the measurement SDK's event source, it passes each event to the analytics
// connector's listeners (origin "app").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics implements measurement.EventSource {
    private static FirebaseAnalytics instance;

    /** Each event as logged: its name and a copy of its parameters (null when it had none). */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = new HashMap<>();
    public String userId;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params == null ? null : new Bundle(params)});
        for (Listener listener : listeners) {
            listener.onEvent("app", name, params, System.currentTimeMillis());
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
