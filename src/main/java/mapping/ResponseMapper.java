package mapping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import feed.CategoryFeed;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Kind 2: turns one page of a category feed response ({"items": [...]}) into its cards. The
 * feed's offset moves past the page, and an empty page marks the end of the feed (endReached, the
 * flag that isEndReached reports). A response without "items" throws.
 */
public final class ResponseMapper implements Function<JsonElement, Single<java.util.List<cards.CardContent>>> {
    public final CategoryFeed feed;
    public final int kind;

    public ResponseMapper(CategoryFeed feed, int kind) {
        this.feed = feed;
        this.kind = kind;
    }

    @Override
    public Single<java.util.List<cards.CardContent>> apply(JsonElement response) {
        JsonArray items = response.getAsJsonObject().get("items").getAsJsonArray();
        feed.offset += items.size();
        if (items.size() == 0) {
            feed.endReached = true;
        }
        return feed.parseArray(items);
    }
}
