/*
 * Chooses how to refresh the home feed from a cached-feed result. A JsonNull input wipes the cache
 * files, the stored token and the loaded items and articles, then loads from the network with an
 * empty token. Otherwise the feed resumes from nextToken through loadEmpty. Any error there goes
 * to ErrorRecoveryMapper, which clears the token and retries.
 */
package feed;

import app.di.AppContainer;

import cards.CardContent;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;

public final class HomeFeedRefreshMapper implements Function {
    public final TopNewsFeed owner;
    public final int pageSize;

    public final boolean refresh;
    public final String nextToken;
    public final String categoryId;

    @Override
    public final Object apply(Object obj) {
        Observable<List<CardContent>> loadFromNetwork;
        TopNewsFeed topNewsFeed = this.owner;
        int i = this.pageSize;
        boolean refresh = this.refresh;
        String nextToken = this.nextToken;
        String categoryId = this.categoryId;
        JsonElement jsonElement = (JsonElement) obj;
        // The check below compares by identity, so only the JsonNull singleton counts as having no
        // cache.
        Objects.requireNonNull(topNewsFeed);
        // No cached feed: drop the cache files and load from the network
        if (jsonElement == JsonNull.INSTANCE) {
            AppContainer.getInstance().context.deleteFile("homefeed_cache");
            AppContainer.getInstance().context.deleteFile("related_stories_cache");
            AppContainer.getInstance().getSettings().saveToken("");
            topNewsFeed.getLoadedItems().clear();
            topNewsFeed.getLoadedArticles().clear();
            // categoryId is not passed on this path; loadFromNetwork receives only the page value,
            // an empty token and refresh.
            return topNewsFeed.loadFromNetwork(i, "", refresh);
        }
        topNewsFeed.topNewsTopic = nextToken;
        topNewsFeed.loading = true;
        // topNewsTopic and loading are both set before loadEmpty is called.
        Observable<List<CardContent>> loadEmpty = topNewsFeed.loadEmpty(i);
        ErrorRecoveryMapper errorRecoveryMapper = new ErrorRecoveryMapper(topNewsFeed, i, categoryId, refresh);
        loadFromNetwork = loadEmpty.onErrorResumeNext(errorRecoveryMapper);
        return loadFromNetwork;
    }

    public HomeFeedRefreshMapper(TopNewsFeed topNewsFeed, int i, boolean refresh, String nextToken, String categoryId) {
        this.owner = topNewsFeed;
        this.pageSize = i;
        this.refresh = refresh;
        this.nextToken = nextToken;
        this.categoryId = categoryId;
    }
}
