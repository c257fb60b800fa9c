package feed;

import java.util.List;

import cards.CardContent;
import io.reactivex.functions.Function;

/**
 * For a page of earlier cards (loaded while moving backwards): puts the cards in front of the
 * feed's loaded cards and passes the same list on unchanged. ItemsAppender(feed, false) does the
 * same for the cards' articles.
 */
public final class FlowItemsMapper implements Function<List<CardContent>, List<CardContent>> {
    public final BaseFeed feed;

    public FlowItemsMapper(BaseFeed feed) {
        this.feed = feed;
    }

    @Override
    public List<CardContent> apply(List<CardContent> items) {
        feed.getLoadedItems().addAll(0, items);
        return items;
    }
}
