package api;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/** Error messages reported by the server, by error code. */
public final class ApiErrors {
    public static final Map<String, String> messages = new ConcurrentHashMap<>();

    private ApiErrors() {
    }
}
