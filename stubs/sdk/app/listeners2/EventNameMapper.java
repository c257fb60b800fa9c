// Stand-in for the Firebase analytics connector's table of short internal event names, which
// cannot be had here: it holds no entries, so every name is passed on as the app logged it.
package app.listeners2;

import java.util.HashMap;
import java.util.Map;

public final class EventNameMapper {
    private static final Map<String, String> INTERNAL_NAMES = new HashMap<>();

    public static String map(String name) {
        return INTERNAL_NAMES.get(name);
    }

    private EventNameMapper() {
    }
}
