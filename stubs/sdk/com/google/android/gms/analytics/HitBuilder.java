// Stand-in for Google Analytics' screen-view hit builder (play-services-analytics), which cannot be
// had here: it collects the hit's values, custom dimensions as "&cdN".
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilder {
    private final Map<String, String> values = new HashMap<>();

    public HitBuilder() {
        values.put("&t", "screenview");
    }

    public HitBuilder set(String key, String value) {
        values.put(key, value);
        return this;
    }

    public HitBuilder setCustomDimension(int index, String value) {
        return set("&cd" + index, value);
    }

    public Map<String, String> build() {
        return new HashMap<>(values);
    }
}
