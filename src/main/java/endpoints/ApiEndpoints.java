package endpoints;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named base URL of the REST service. The URLs come from the get-base-urls service call (or the
 * copy bundled in the assets) and are kept in {@link #registry} by name; {@link #current} is the
 * Main endpoint, which REST requests use.
 */
public class ApiEndpoints {
    public static final Map<String, ApiEndpoints> registry = new LinkedHashMap<>();
    /** The Main endpoint. */
    public static ApiEndpoints current;
    /** The same Main endpoint; its key tells events from this source apart. */
    public static ApiEndpoints primary;

    static {
        Main main = new Main();
        registry.put(main.key, main);
        current = main;
        primary = main;
    }

    public final String key;
    private volatile String url;

    public ApiEndpoints(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The URL as the server sent it, or null before it is known. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The URL without a trailing slash, or "" before it is known. */
    public String getBaseUrl() {
        String u = url;
        if (TextUtils.isEmpty(u)) {
            return "";
        }
        return u.endsWith("/") ? u.substring(0, u.length() - 1) : u;
    }

    /** The endpoint of the main REST API. */
    public static class Main extends ApiEndpoints {
        public Main() {
            super("Main");
        }
    }
}
