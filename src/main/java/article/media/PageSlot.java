package article.media;

/** A page an article appears on. */
public class PageSlot {
}
