/*
 * Fills home-feed items that lack article data from an articles response, then reports the page to
 * the owning TopNewsFeed. The response arrives as the function input, while the items array and
 * page value come from construction. Items are changed in place, so the returned array is the same
 * object that was captured.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class ArticleDataJoiner implements Function {
    public final TopNewsFeed owner;
    public final JsonArray items;
    public final int pageSize;

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.owner;
        JsonArray jsonArray = this.items;
        int i = this.pageSize;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(topNewsFeed);
        JsonElement jsonElement2 = jsonElement.getAsJsonObject().get("Articles");
        if (jsonElement2.isJsonArray()) {
            JsonArray asJsonArray = jsonElement2.getAsJsonArray();
            int size = asJsonArray.size();
            if (size > 0) {
                HashMap hashMap = new HashMap(size);
                for (JsonElement jsonElement3 : asJsonArray) {
                    // Response articles are keyed by their capitalised Id string, and a repeated
                    // Id keeps the last article. Feed items are matched by their lowercase id.
                    hashMap.put(jsonElement3.getAsJsonObject().get("Id").getAsString(), jsonElement3);
                }
                // Fill in the data of article items that arrived without it
                Iterator it = jsonArray.iterator();
                while (it.hasNext()) {
                    JsonObject asJsonObject = ((JsonElement) it.next()).getAsJsonObject();
                    String asString = asJsonObject.get("id").getAsString();
                    int asInt = asJsonObject.get("type").getAsInt();
                    JsonElement jsonElement4 = asJsonObject.get("data");
                    // Only type 1 items whose data is absent or JSON null get filled. An item
                    // whose id has no matching article stays without data.
                    if (asInt == 1 && (jsonElement4 == null || jsonElement4.isJsonNull())) {
                        if (hashMap.containsKey(asString)) {
                            asJsonObject.add("data", (JsonElement) hashMap.get(asString));
                        }
                    }
                }
            }
        }
        // notifyLoaded runs even when the response had no articles array or an empty one, and the
        // third argument is always 0.
        topNewsFeed.notifyLoaded(jsonArray, i, 0);
        return jsonArray;
    }

    public ArticleDataJoiner(TopNewsFeed topNewsFeed, JsonArray jsonArray, int i) {
        this.owner = topNewsFeed;
        this.items = jsonArray;
        this.pageSize = i;
    }
}
