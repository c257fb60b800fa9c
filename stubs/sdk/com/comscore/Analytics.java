// Stand-in for the comScore analytics SDK, which cannot be had here: it records each hidden event's
// labels for a test to read back; nothing is sent anywhere.
package com.comscore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Analytics {
    public static final List<Map<String, String>> hiddenEvents = Collections.synchronizedList(new ArrayList<>());

    public static void notifyHiddenEvent(Map<String, String> labels) {
        hiddenEvents.add(new LinkedHashMap<>(labels));
    }
}
