package model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A collection a page set (article) is saved in, as the server lists it: its id and name. Two
 * infos with the same id are the same collection.
 */
public class ArticleDownloadInfo {

    public final String id;

    public final String name;

    public ArticleDownloadInfo(JsonObject collection) {
        this.id = string(collection, "id");
        this.name = string(collection, "name");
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
