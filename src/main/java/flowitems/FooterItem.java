package flowitems;

/** The last row of a manually paged list, with its show-more button (view type -4). */
public class FooterItem extends FeedItem {
    public static final int VIEW_TYPE = -4;

    public FooterItem() {
        super(null, VIEW_TYPE);
    }
}
