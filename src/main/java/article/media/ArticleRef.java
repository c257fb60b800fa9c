package article.media;

/** A link from an article to the article it continues or is continued by. */
public class ArticleRef {

    public final Article article;

    public ArticleRef(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
