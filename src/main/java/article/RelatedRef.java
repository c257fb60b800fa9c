package article;

/**
 * A reference from an article to a related article: its id and how the two relate.
 */
public class RelatedRef {
    public final String articleId;
    public final String relation;

    public RelatedRef(String articleId, String relation) {
        this.articleId = articleId;
        this.relation = relation;
    }
}
