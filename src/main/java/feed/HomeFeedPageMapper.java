/*
 * Turns one home-feed response into an Observable of card lists and updates the feed's paging
 * tokens. If any item is missing its article data, details are fetched through fetchArticleDetails
 * and joined in by ArticleDataJoiner; otherwise the items go through CacheWriteTask. Either way,
 * SectionItemsMapper then converts them to cards. An empty page yields an end-of-feed item,
 * preceded by a section continue block when the last seen section's type calls for one.
 */
package feed;

import app.di.AppContainer;

import cards.EndOfFeedItem;
import cards.SectionContinueBlock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;

import parsing.CardParser;
import io.reactivex.Observable;
import io.reactivex.Single;
import schedulers.Schedulers;

public final class HomeFeedPageMapper implements Function {
    public final TopNewsFeed owner;
    public final int pageSize;

    @Override
    public final Object apply(Object obj) {
        Single single;
        TopNewsFeed topNewsFeed = this.owner;
        int i = this.pageSize;
        JsonElement jsonElement = (JsonElement) obj;
        topNewsFeed.token = null;
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        JsonObject asJsonObject2 = asJsonObject.getAsJsonObject("meta");
        // Once set, firstToken is kept unless the page value is -1, which overwrites it. A missing
        // or JSON null firstToken leaves the old value.
        if ((topNewsFeed.topNewsToken == null || i == -1) && asJsonObject2.has("firstToken") && !asJsonObject2.get("firstToken").isJsonNull()) {
            topNewsFeed.topNewsToken = asJsonObject2.get("firstToken").getAsString();
        }
        // lastToken follows the same rule with page value 1, and each new value is also saved to
        // settings.
        if ((topNewsFeed.topNewsTopic == null || i == 1) && asJsonObject2.has("lastToken") && !asJsonObject2.get("lastToken").isJsonNull()) {
            topNewsFeed.topNewsTopic = asJsonObject2.get("lastToken").getAsString();
            AppContainer.getInstance().getSettings().saveToken(topNewsFeed.topNewsTopic);
        }
        JsonArray asJsonArray = asJsonObject.getAsJsonArray("items");
        if (asJsonArray.size() > 0) {
            // Article items that arrived without data are fetched separately
            HashSet<String> hashSet = new HashSet();
            for (JsonElement jsonElement2 : asJsonArray) {
                JsonObject asJsonObject3 = jsonElement2.getAsJsonObject();
                String asString = asJsonObject3.get("id").getAsString();
                if (asJsonObject3.get("type").getAsInt() == 1 && (asJsonObject3.get("data") == null || asJsonObject3.get("data").isJsonNull())) {
                    hashSet.add(asString);
                }
            }

            if (hashSet.size() == 0) {
                CacheWriteTask cacheWriteTask = new CacheWriteTask(topNewsFeed, asJsonArray, i);

                Single callableSingle = Single.fromCallable(cacheWriteTask);
                single = callableSingle;
            } else {
                // The detail fetch is subscribed on the io scheduler, and its result is merged
                // back into the same items array.
                Single subscribeOn = topNewsFeed.fetchArticleDetails(hashSet, new CommentParams()).subscribeOn(Schedulers.io);
                ArticleDataJoiner articleDataJoiner = new ArticleDataJoiner(topNewsFeed, asJsonArray, i);
                single = subscribeOn.map(articleDataJoiner);
            }
            CardParser cardParser = new CardParser();
            SectionItemsMapper sectionItemsMapper = new SectionItemsMapper(topNewsFeed, i, cardParser);
            Single mapSingle = single.map(sectionItemsMapper);
            return mapSingle.toObservable();
        }
        // An empty page with value 1 marks the feed as loading, as HomeFeedErrorHandler does on
        // failure.
        if (i == 1) {
            topNewsFeed.loading = true;
        }
        ArrayList arrayList = new ArrayList();
        // firstSection holds the last section the forward mapping recorded, and it is checked for
        // null because it is cleared after sectionless items.
        HomeFeedSection section = topNewsFeed.firstSection;
        if (section != null) {
            int i2 = section.type;
            if (i2 == 7 || i2 == 6 || i2 == 4 || i2 == 0) {
                arrayList.add(new SectionContinueBlock(section));
            }
        }
        arrayList.add(new EndOfFeedItem());
        return Observable.just(arrayList);
    }

    public HomeFeedPageMapper(TopNewsFeed topNewsFeed, int i) {
        this.owner = topNewsFeed;
        this.pageSize = i;
    }
}
