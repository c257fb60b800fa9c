// Stand-in for Google Analytics' registry of its parameter names (play-services-analytics), which
// cannot be had here; reading it is all the app does.
package com.google.android.gms.analytics;

import java.util.Arrays;
import java.util.List;

public class AnalyticsRegistry {
    public static final List<String> items = Arrays.asList("&t", "&cd", "&ec", "&ea", "&el", "&ev", "&tid");
}
