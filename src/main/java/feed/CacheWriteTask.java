/*
 * Callable that reports a block array to a TopNewsFeed with the given mode and type 0, then
 * returns the array. There, type 0 selects the "homefeed_cache" file and mode 1 appends to the
 * cached blocks.
 */
package feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheWriteTask implements Callable {

    public final TopNewsFeed owner;
    public final JsonArray array;
    public final int mode;

    public CacheWriteTask(TopNewsFeed topNewsFeed, JsonArray homeFeedBlocks, int mode) {
        this.owner = topNewsFeed;
        this.array = homeFeedBlocks;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        owner.notifyLoaded(array, mode, 0);
        return array;
    }
}
