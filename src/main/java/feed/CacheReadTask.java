/*
 * Callable that reports its items to the feed's notifyLoaded with mode 1 and type 0, then returns
 * the same array, so both steps run on the thread that invokes call.
 */
package feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheReadTask implements Callable<JsonArray> {

    public final BaseFeed feed;
    public final JsonArray items;

    public CacheReadTask(BaseFeed feed, JsonArray items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public final JsonArray call() {
        this.feed.notifyLoaded(this.items, 1, 0);
        return this.items;
    }
}
