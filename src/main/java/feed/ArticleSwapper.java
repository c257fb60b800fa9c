/*
 * Maps a card to a new ArticleBlock wrapping the held article when the card is an ArticleBlock
 * whose article's name equals the held article's displayTitle; other cards pass through.
 */
package feed;

import article.media.Article;

import cards.ArticleBlock;
import cards.CardContent;

import java.util.function.UnaryOperator;

public final class ArticleSwapper implements UnaryOperator<CardContent> {

    public final Article article;

    public ArticleSwapper(Article article) {
        this.article = article;
    }

    @Override
    public final CardContent apply(CardContent value) {
        CardContent articleI = (CardContent) value;
        // A new block is built instead of changing the old one, so the old block and its article
        // are left as they were.
        return articleI instanceof ArticleBlock && ((ArticleBlock) articleI).article.getName()
                .equals(article.displayTitle) ? new ArticleBlock(this.article) :
                articleI;
    }
}
