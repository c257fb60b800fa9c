package flowitems;

/** The full-size loading row shown while the first page of an empty list loads (view type -3). */
public class PlaceholderItem extends FeedItem {
    public static final int VIEW_TYPE = -3;

    public PlaceholderItem() {
        super(null, VIEW_TYPE);
    }
}
