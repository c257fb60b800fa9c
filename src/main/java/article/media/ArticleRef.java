package article.media;

/**
 * A link from an article to the article it continues or is continued by. On a page it is a tap
 * target like any article link: the reader turns to the article's page and scrolls to it.
 */
public class ArticleRef extends pages.ArticleLink {

    public final Article article;
    /** Where the reference sits on the page (the "continued" area); null when not placed. */
    public LayoutBox shape;

    public ArticleRef(Article article) {
        super(article);
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
