package article.media;

/** A topic tag of an article: its id, display name and relevance weight. */
public class ArticleTag {
    public final int id;
    public final String name;
    public final double weight;

    public ArticleTag(int id, String name, double weight) {
        this.id = id;
        this.name = name;
        this.weight = weight;
    }
}
