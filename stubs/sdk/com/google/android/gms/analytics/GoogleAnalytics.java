// Stand-in for Google Analytics (play-services-analytics), which cannot be had here: one shared
// instance whose core the trackers are made on. Trackers record the hits they are sent (see
// Tracker); nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** What the trackers are made on: the one analytics instance. */
    public final GoogleAnalytics core = this;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }
}
