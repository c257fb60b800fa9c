package article.media;

/** Where an article is laid out in its issue's page layout. */
public class LayoutInfo {
}
