// Stand-in for a Google Analytics tracker (play-services-analytics), which cannot be had here. It
// keeps the values set on it and records each hit sent while it is active: the tracker's values,
// then the hit's own, as one map per hit for a test to read back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** The hits of every tracker, in the order sent. */
    public static final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<>());

    public final GoogleAnalytics analytics;
    public final String trackingId;
    public boolean active;
    private final Map<String, String> values = new HashMap<>();

    public Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void initialize() {
        values.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> hit) {
        if (!active) return;
        Map<String, String> sent = new HashMap<>(values);
        sent.putAll(hit);
        sentHits.add(sent);
    }
}
