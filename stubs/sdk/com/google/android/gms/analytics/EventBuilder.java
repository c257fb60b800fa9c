// Stand-in for Google Analytics' event hit builder (play-services-analytics), which cannot be had
// here: a hit of type "event" with the values set on it.
package com.google.android.gms.analytics;

public class EventBuilder extends HitBuilder {
    public EventBuilder() {
        set("&t", "event");
    }
}
