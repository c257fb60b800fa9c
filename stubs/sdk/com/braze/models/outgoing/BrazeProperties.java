// Stand-in for the Braze SDK's event properties, which cannot be had here: the properties as added,
// in order, for a test to read back.
package com.braze.models.outgoing;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class BrazeProperties {
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public BrazeProperties addProperty(String key, String value) { return put(key, value); }
    public BrazeProperties addProperty(String key, int value) { return put(key, value); }
    public BrazeProperties addProperty(String key, long value) { return put(key, value); }
    public BrazeProperties addProperty(String key, double value) { return put(key, value); }
    public BrazeProperties addProperty(String key, boolean value) { return put(key, value); }
    public BrazeProperties addProperty(String key, Date value) { return put(key, value); }

    private BrazeProperties put(String key, Object value) {
        properties.put(key, value);
        return this;
    }
}
