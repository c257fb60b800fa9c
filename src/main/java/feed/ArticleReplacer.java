/*
 * Swaps in the held article when the incoming article's name equals the held article's
 * displayTitle; any other article is returned unchanged.
 */
package feed;

import article.media.Article;

import java.util.function.UnaryOperator;

public final class ArticleReplacer implements UnaryOperator<Article> {

    public final Article article;

    public ArticleReplacer(Article article) {
        this.article = article;
    }

    @Override
    public final Article apply(Article value) {
        Article articleI = (Article) value;
        return !articleI.getName()
                .equals(article.displayTitle) ? articleI : article;
    }
}
