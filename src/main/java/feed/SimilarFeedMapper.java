/*
 * Decides whether cards from a CategoryFeed page have article details looked up first. Offline,
 * the mapped list is emitted as is. Online, ArticleImageLoader fills in details for sourceItems
 * and the mapped list is delivered on the Android main thread.
 */
package feed;

import app.ui2.NetworkUtils;

import cards.CardContent;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SimilarFeedMapper implements Function {
    public final CategoryFeed owner;
    public final List sourceItems;

    @Override
    public final Object apply(Object obj) {
        Single<List<CardContent>> just;
        CategoryFeed categoryFeed = this.owner;
        List list = this.sourceItems;
        List list2 = (List) obj;
        Objects.requireNonNull(categoryFeed);
        // Connectivity is read once, when apply runs; a later change does not switch the branch.
        if (!NetworkUtils.isConnected()) {
            just = Single.just(list2);
        } else {
            // fromCallable runs the lookup only on subscription.
            just = Single.fromCallable(new ArticleImageLoader(categoryFeed, list, list2)).observeOn(AndroidSchedulers.mainThread());
        }
        // flatMap on the feed's Observable takes an ObservableSource.
        return just.toObservable();
    }

    public SimilarFeedMapper(CategoryFeed categoryFeed, List list) {
        this.owner = categoryFeed;
        this.sourceItems = list;
    }
}
