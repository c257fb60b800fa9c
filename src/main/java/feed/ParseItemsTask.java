/*
 * When subscribed, marks the feed as having more pages and extracts the items array from a cached
 * home-feed object; a missing items member makes the call fail.
 */
package feed;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

public final class ParseItemsTask implements Callable {
    public final TopNewsFeed owner;
    public final JsonElement json;

    @Override
    public final Object call() {
        TopNewsFeed topNewsFeed = this.owner;
        JsonElement jsonElement = this.json;
        topNewsFeed.hasMore = true;
        return jsonElement.getAsJsonObject().get("items").getAsJsonArray();
    }

    public ParseItemsTask(TopNewsFeed topNewsFeed, JsonElement jsonElement) {
        this.owner = topNewsFeed;
        this.json = jsonElement;
    }
}
