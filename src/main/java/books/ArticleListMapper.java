package books;

import java.util.ArrayList;
import java.util.List;

import article.media.Article;
import cards.ArticleBlock;
import cards.CardContent;
import feed.BaseFeed;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns a feed's list of articles into its article cards, one ArticleBlock per article in the
 * same order, emitted once. Kind 1 is the translated-issue feed's mapping.
 */
public final class ArticleListMapper implements Function<List<Article>, ObservableSource<List<CardContent>>> {
    public final BaseFeed feed;
    public final int kind;

    public ArticleListMapper(BaseFeed feed, int kind) {
        this.feed = feed;
        this.kind = kind;
    }

    @Override
    public ObservableSource<List<CardContent>> apply(List<Article> articles) {
        List<CardContent> cards = new ArrayList<>(articles.size());
        for (Article article : articles) {
            cards.add(new ArticleBlock(article));
        }
        return Observable.just(cards);
    }
}
