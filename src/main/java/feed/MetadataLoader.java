/*
 * flatMap step for the social profile feed: offline it re-emits the list unchanged, online it runs
 * an ImageLoadTask over the held articles, subscribed on the Android main thread, and emits the
 * task's result, which is the same list.
 */
package feed;

import cards.CardContent;

import app.ui2.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;

public final class MetadataLoader implements Function {

    public final SocialProfileFeed feed;
    public final List<CardContent> articles;

    public MetadataLoader(SocialProfileFeed feed, List<CardContent> articles) {
        this.feed = feed;
        this.articles = articles;
    }

    @Override
    public final Object apply(Object value) {
        List result = (List) value;
        // Without a connection no image lookup or preload is started.
        return !NetworkUtils.isConnected() ? Observable.just(result) :
                Observable.fromCallable(new ImageLoadTask(feed, articles, result))
                        .subscribeOn(AndroidSchedulers.mainThread());
    }
}
