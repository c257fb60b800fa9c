/*
 * Decides whether cards from a TopNewsFeed page have their article details looked up before
 * display. Offline, the mapped list passes straight through. Online, ResolveArticleImagesTask
 * fills in details for sourceItems, then the mapped list is emitted on the Android main thread.
 */
package feed;

import app.ui2.NetworkUtils;

import cards.CardContent;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ShowFeedMapper implements Function {
    public final TopNewsFeed owner;
    public final List sourceItems;

    @Override
    public final Object apply(Object obj) {
        Observable<List<CardContent>> just;
        TopNewsFeed topNewsFeed = this.owner;
        List list = this.sourceItems;
        List list2 = (List) obj;
        Objects.requireNonNull(topNewsFeed);
        // Connectivity is checked when apply runs, not when the returned Observable is subscribed.
        if (!NetworkUtils.isConnected()) {
            just = Observable.just(list2);
        } else {
            // fromCallable runs the lookup only on subscription.
            just = Observable.fromCallable(new ResolveArticleImagesTask(topNewsFeed, list, list2)).observeOn(AndroidSchedulers.mainThread());
        }
        return just;
    }

    public ShowFeedMapper(TopNewsFeed topNewsFeed, List list) {
        this.owner = topNewsFeed;
        this.sourceItems = list;
    }
}
