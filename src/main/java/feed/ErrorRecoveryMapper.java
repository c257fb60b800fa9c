/*
 * Recovers from a failed home-feed load. It clears the topic token on the feed and in settings,
 * then retries loadFeed with the same page value, category and refresh flag.
 */
package feed;

import app.di.AppContainer;

import io.reactivex.functions.Function;

public final class ErrorRecoveryMapper implements Function {
    public final TopNewsFeed owner;
    public final int pageSize;

    public final String categoryId;
    public final boolean refresh;

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.owner;
        int i = this.pageSize;
        String categoryId = this.categoryId;
        boolean refresh = this.refresh;
        // The Throwable is not inspected, so every error leads to the same retry.
        Throwable th = (Throwable) obj;
        topNewsFeed.topNewsTopic = null;
        AppContainer.getInstance().getSettings().saveToken(null);
        return topNewsFeed.loadFeed(i, categoryId, refresh);
    }

    public ErrorRecoveryMapper(TopNewsFeed topNewsFeed, int i, String categoryId, boolean refresh) {
        this.owner = topNewsFeed;
        this.pageSize = i;
        this.categoryId = categoryId;
        this.refresh = refresh;
    }
}
