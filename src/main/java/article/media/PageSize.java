package article.media;

/** A page's size in the layout's units. */
public final class PageSize {
    public int width;
    public int height;

    public PageSize() {
    }

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
