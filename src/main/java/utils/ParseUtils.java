package utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import xml.ServerResponse;

/**
 * Lenient parsing of service values: text that is missing or malformed gives the caller's
 * default instead of an exception.
 */
public final class ParseUtils {
    private ParseUtils() {
    }

    /**
     * Date-time format of the service's XML values. One shared instance: SimpleDateFormat is not
     * thread-safe, so callers on several threads must not use it at the same time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /** True for "1" and "true" (any case); false for anything else, null included. */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public static int parseInt(String value, int radix, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        return parseInt(value, 10, defaultValue);
    }

    public static int parseIntOrDefault(String value, int radix, int defaultValue) {
        return parseInt(value, radix, defaultValue);
    }

    /** The same int parse as parseInt; some callers name it parseDate. */
    public static int parseDate(String value, int radix, int defaultValue) {
        return parseInt(value, radix, defaultValue);
    }

    /** The attribute of that name, or defaultValue when the element lacks it. */
    public static String optGetValue(ServerResponse element, String name, String defaultValue) {
        if (element == null) {
            return defaultValue;
        }
        String value = element.getAttribute(name);
        return value != null ? value : defaultValue;
    }

    /** The single, subscribed on the io scheduler. */
    public static <T> Single<T> asyncIo(Single<T> single) {
        return single.subscribeOn(Schedulers.io());
    }
}
