/*
 * Builds the card stream for a cached home feed. ParseItemsTask reads the items,
 * SectionItemsMapper turns them into cards, and JsonItemsMapper then receives them with the
 * relatedStories array and the value 2.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Objects;

import app.account.books.JsonItemsMapper;
import io.reactivex.functions.Function;
import parsing.CardParser;
import io.reactivex.Single;

public final class RelatedStoriesMapper implements Function {
    public final TopNewsFeed owner;
    public final int pageSize;

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.owner;
        int i = this.pageSize;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(topNewsFeed);
        Single fromCallable = Single.fromCallable(new ParseItemsTask(topNewsFeed, jsonElement));
        // The relatedStories array is read right away when apply runs, while item parsing waits
        // until the Single is subscribed.
        JsonArray asJsonArray = jsonElement.getAsJsonObject().get("relatedStories").getAsJsonArray();
        CardParser cardParser = new CardParser();
        return fromCallable.map(new SectionItemsMapper(topNewsFeed, i, cardParser)).map(new JsonItemsMapper(asJsonArray, 2)).toObservable();
    }

    public RelatedStoriesMapper(TopNewsFeed topNewsFeed, int i) {
        this.owner = topNewsFeed;
        this.pageSize = i;
    }
}
