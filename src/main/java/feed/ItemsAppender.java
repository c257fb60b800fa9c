package feed;

import java.util.ArrayList;
import java.util.List;

import cards.ArticleBlock;
import cards.CardContent;

import io.reactivex.functions.Function;

/**
 * Collects the articles of the ArticleBlock items and adds them to the feed's loadedArticles: at the end when
 * append is set, otherwise at the front in list order. The items are returned unchanged.
 */
public final class ItemsAppender implements Function {

    public final BaseFeed feed;
    public final boolean append;

    public ItemsAppender(BaseFeed feed, boolean append) {
        this.feed = feed;
        this.append = append;
    }

    @Override
    public final Object apply(Object value) {
        List items = (List) value;
        ArrayList newArticles = new ArrayList<>();
        for (CardContent item : (List<CardContent>) items) {
            if (item instanceof ArticleBlock) {
                newArticles.add(((ArticleBlock) item).article);
            }
        }
        if (this.append) {
            this.feed.getLoadedArticles().addAll(newArticles);
        } else {
            this.feed.getLoadedArticles().addAll(0, newArticles);
        }
        // Called even when no articles were found.
        this.feed.notifyArticlesChanged();
        return items;
    }
}
