package media;

import article.media.PageInfo;

/**
 * An empty page that pads a spread: the page before the first one (number 0) or the one after the
 * last. It takes its neighbour's size so the spread keeps its shape, and it is never drawn.
 */
public class PlaceholderPage extends PageInfo {
    /** The real page next to this one. */
    public final PageInfo neighbour;

    public PlaceholderPage(PageInfo neighbour, int number) {
        this.neighbour = neighbour;
        this.pageNumber = number;
        this.size = neighbour.size;
        this.bounds = neighbour.bounds;
        this.document = neighbour.document;
        this.publication = neighbour.publication;
        if (number < neighbour.pageNumber) {
            this.next = neighbour;
        } else {
            this.previous = neighbour;
        }
    }
}
