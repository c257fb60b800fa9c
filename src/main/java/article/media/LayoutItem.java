package article.media;

/** One block of an article's page layout (a title, a text column, an image). */
public class LayoutItem {
}
