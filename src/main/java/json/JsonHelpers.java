package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

/**
 * Null-safe reads of Gson trees: a missing key, a JSON null or a value of the wrong kind gives
 * the default instead of an exception. The forms with several keys take the first key present.
 */
public final class JsonHelpers {
    private JsonHelpers() {
    }

    /** Builds a JSON object; json and object are the same instance. */
    public static final class JsonBuilder {
        public final JsonObject json = new JsonObject();
        public final JsonObject object = json;
    }

    private static JsonElement member(JsonElement element, String key) {
        if (element == null || !element.isJsonObject() || key == null) {
            return null;
        }
        JsonElement value = element.getAsJsonObject().get(key);
        if (value == null && key.indexOf('.') > 0) {
            // A dotted key such as "comments.count" walks nested objects.
            int dot = key.indexOf('.');
            return member(member(element, key.substring(0, dot)), key.substring(dot + 1));
        }
        return value == null || value.isJsonNull() ? null : value;
    }

    private static JsonElement first(JsonElement element, String... keys) {
        if (keys == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement value = member(element, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static JsonElement getElement(JsonElement element, String... keys) {
        return first(element, keys);
    }

    public static boolean getBoolean(JsonElement element, String key) {
        JsonElement value = member(element, key);
        try {
            return value != null && value.isJsonPrimitive() && value.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The array under key, or null. */
    public static JsonArray getArray(JsonElement element, String key) {
        JsonElement value = member(element, key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    /** The array under key, or an empty array. */
    public static JsonArray array(JsonElement element, String key) {
        JsonArray value = getArray(element, key);
        return value != null ? value : new JsonArray();
    }

    public static JsonObject getObject(JsonElement element, String... keys) {
        JsonElement value = first(element, keys);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    public static JsonObject getObjectOrNull(JsonElement element, String... keys) {
        return getObject(element, keys);
    }

    public static String getString(JsonElement element, String key, String defaultValue) {
        JsonElement value = member(element, key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : defaultValue;
    }

    /** The same as the JsonElement form; it keeps Kotlin's (object, key, default) calls off the vararg form below. */
    public static String getString(JsonObject object, String key, String defaultValue) {
        return getString((JsonElement) object, key, defaultValue);
    }

    public static String getString(JsonObject object, String defaultValue, String... keys) {
        JsonElement value = first(object, keys);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : defaultValue;
    }

    public static String getStringOrNull(JsonElement element, String defaultValue, String... keys) {
        JsonElement value = first(element, keys);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : defaultValue;
    }

    public static int getInt(JsonElement element, String key, int defaultValue) {
        return toInt(member(element, key), defaultValue);
    }

    public static int getInt(JsonObject object, int defaultValue, String... keys) {
        return toInt(first(object, keys), defaultValue);
    }

    /** The int under the first of keys present, or defaultValue. */
    public static int getIntFromKeys(JsonObject object, int defaultValue, String... keys) {
        return getInt(object, defaultValue, keys);
    }

    /** The string under the first of keys present, or defaultValue. */
    public static String getStringFromKeys(JsonObject object, String defaultValue, String... keys) {
        return getString(object, defaultValue, keys);
    }

    private static int toInt(JsonElement value, int defaultValue) {
        if (value == null || !value.isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            return value.getAsInt();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Removes, in place, every member whose value is JSON null, also inside nested objects and
     * arrays (null array elements stay), so a missing value and a null one read alike.
     */
    public static void sanitize(JsonObject object) {
        if (object == null) {
            return;
        }
        java.util.List<String> nullKeys = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                nullKeys.add(entry.getKey());
            } else if (value.isJsonObject()) {
                sanitize(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item != null && item.isJsonObject()) {
                        sanitize(item.getAsJsonObject());
                    }
                }
            }
        }
        for (String key : nullKeys) {
            object.remove(key);
        }
    }

    /** The same as {@link #sanitize(JsonObject)}. */
    public static void normalize(JsonObject object) {
        sanitize(object);
    }

    public static JsonArray toJsonArray(Collection<?> values) {
        JsonArray array = new JsonArray();
        for (Object v : values) {
            if (v instanceof Number) {
                array.add((Number) v);
            } else if (v instanceof Boolean) {
                array.add((Boolean) v);
            } else {
                array.add(v == null ? null : v.toString());
            }
        }
        return array;
    }
}
