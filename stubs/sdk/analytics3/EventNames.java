// Stand-in for the Firebase analytics connector's reserved event names, which cannot be had here:
// the events the measurement SDK logs by itself, which connector listeners never pass on.
package analytics3;

import java.util.Arrays;
import java.util.HashSet;

public final class EventNames {
    public static final HashSet<String> RESERVED = new HashSet<>(Arrays.asList(
            "first_open", "session_start", "user_engagement", "app_update", "app_remove"));

    private EventNames() {
    }
}
