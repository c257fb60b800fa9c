/*
 * Fills the "Data" member of feed items from a response that holds an "Articles" array, then
 * reports the items through the feed's notifyLoaded with mode 1 and type 0 and returns them. The
 * articles are indexed by their "Id" string, and each item of type 1 whose Data is absent or JSON
 * null takes the article with the same id. Items are changed in place, so the array returned is
 * the one given to the constructor.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class ArticleDataMerger implements Function<JsonElement, JsonArray> {

    public final BaseFeed feed;
    public final JsonArray items;

    public ArticleDataMerger(BaseFeed feed, JsonArray items) {
        this.feed = feed;
        this.items = items;
    }

    // Fills the missing "Data" of article items (type 1) from the returned articles.
    @Override
    public final JsonArray apply(JsonElement value) {
        JsonElement jsonElement = (JsonElement) value;
        JsonElement articles = jsonElement.getAsJsonObject().get("Articles");
        if (articles.isJsonArray()) {
            JsonArray articleArray = articles.getAsJsonArray();
            if (articleArray.size() > 0) {
                // A later article with a repeated Id replaces the earlier one in the map.
                HashMap<String, JsonElement> byId = new HashMap<>(articleArray.size());
                for (JsonElement article : articleArray) {
                    byId.put(article.getAsJsonObject().get("Id").getAsString(), article);
                }
                for (JsonElement item : this.items) {
                    JsonObject itemObject = item.getAsJsonObject();
                    // Items may spell the keys "Id"/"id" and "Type"/"type"; the capitalised key
                    // wins when both exist, and with neither present Gson's get gives null and the
                    // next call throws.
                    String id = itemObject.get(itemObject.has("Id") ? "Id" : "id").getAsString();
                    String typeKey = "Type";
                    if (!itemObject.has("Type")) {
                        typeKey = "type";
                    }
                    // Existing non-null Data is kept. Example: an item {"id":"7","type":1} with no
                    // Data gets the article whose Id is "7", while a type 2 item or an id absent
                    // from the response is left as it was.
                    if (itemObject.get(typeKey).getAsInt() == 1
                            && (!itemObject.has("Data") || itemObject.get("Data").isJsonNull())
                            && byId.containsKey(id)) {
                        itemObject.add("Data", byId.get(id));
                    }
                }
            }
        }
        // Reached even when "Articles" is not an array or is empty, so unchanged items are still
        // reported and returned.
        this.feed.notifyLoaded(this.items, 1, 0);
        return this.items;
    }
}
