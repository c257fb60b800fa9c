package media;

import article.media.Article;
import article.media.PageInfo;

/** The article the reader outlines on the page view, and the page it sits on. */
public class Highlight {
    public final Article article;
    public final PageInfo page;

    public Highlight(Article article) {
        this.article = article;
        this.page = article.getPage();
    }
}
