package model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A collection a page set (article) is saved in, as the server lists it: its id and name. Two
 * infos with the same id are the same collection.
 */
public class ArticleDownloadInfo {

    public final String id;

    /** The collection's name; filled from the user's collections when the reply has none. */
    public String name;

    /** When the item was saved in the collection ("savedAt", ISO); the time it was read otherwise. */
    private final java.util.Date savedAt;

    public ArticleDownloadInfo(JsonObject collection) {
        this.id = string(collection, "id");
        this.name = string(collection, "name");
        this.savedAt = date(string(collection, "savedAt"));
    }

    /** A collection known only by its id (a page set's collection list). */
    public ArticleDownloadInfo(String id) {
        this.id = id;
        this.savedAt = new java.util.Date();
    }

    public java.util.Date savedAt() {
        return savedAt;
    }

    /** The names of the collections, in order, joined by ", "; null for a null list. */
    public static String joinCollectionNames(java.util.List<ArticleDownloadInfo> infos) {
        if (infos == null) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (ArticleDownloadInfo info : infos) {
            if (info.name == null || info.name.isEmpty()) {
                continue;
            }
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(info.name);
        }
        return names.toString();
    }

    private static java.util.Date date(String value) {
        if (value != null) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).parse(value);
            } catch (java.text.ParseException ignored) {
                // not a date: the time it was read stands in
            }
        }
        return new java.util.Date();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArticleDownloadInfo)) return false;
        String otherId = ((ArticleDownloadInfo) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
