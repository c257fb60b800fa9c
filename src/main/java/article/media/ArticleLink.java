package article.media;

/** A link carried by an article: where it points, its text and its relation to the article. */
public class ArticleLink {
    public final String href;
    public final String text;
    public final LinkRel rel;
    public final String type;
    public final String title;

    public ArticleLink(String href, String text, LinkRel rel, String type, String title) {
        this.href = href;
        this.text = text;
        this.rel = rel;
        this.type = type;
        this.title = title;
    }

    /** The address the link points at (its href). */
    public String getUrl() {
        return href;
    }
}
