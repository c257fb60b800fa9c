package pages;

import article.media.Article;

/** A link that goes to an article of the issue: the reader turns to its page and scrolls to it. */
public class ArticleLink {
    private final Article article;

    public ArticleLink(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
