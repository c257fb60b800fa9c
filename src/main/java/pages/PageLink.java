package pages;

/** A link that turns to a page of the issue (1-based). */
public class PageLink {
    public int page;

    public PageLink(int page) {
        this.page = page;
    }
}
