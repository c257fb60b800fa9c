package app.catalog;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory until a given time (epoch milliseconds); an expired value is dropped
 * when it is next read. All methods lock the cache.
 */
public final class MemoryCache {
    /** The process-wide cache. */
    public static final MemoryCache cache = new MemoryCache();

    private final Map<String, Entry> entries = new HashMap<>();

    /** The value stored under key, or null when there is none or it has expired. */
    public synchronized Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= entry.expiresAt) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    /** Stores value under key until expiresAt, replacing what was there. */
    public synchronized void put(String key, long expiresAt, Object value) {
        entries.put(key, new Entry(expiresAt, value));
    }

    private static final class Entry {
        final long expiresAt;
        final Object value;

        Entry(long expiresAt, Object value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }
    }
}
