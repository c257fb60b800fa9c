/*
 * Turns a failed home-feed page into a list holding only an end-of-feed item, after logging the
 * error under the HomeFeedProvider tag.
 */
package feed;

import cards.EndOfFeedItem;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Objects;

import logging.Log2;

public final class HomeFeedErrorHandler implements Function {
    public final TopNewsFeed owner;
    public final int isFirstPage;

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.owner;
        int i = this.isFirstPage;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(topNewsFeed);
        Log2.Logger logger = Log2.LOGGER;
        logger.tag("HomeFeedProvider");
        logger.error(th);
        // Only the value 1 sets the feed's loading flag, the same as HomeFeedPageMapper does when
        // a page arrives empty.
        if (i == 1) {
            topNewsFeed.loading = true;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new EndOfFeedItem());
        return arrayList;
    }

    public HomeFeedErrorHandler(TopNewsFeed topNewsFeed, int i) {
        this.owner = topNewsFeed;
        this.isFirstPage = i;
    }
}
