package flowitems;

/** The "loading more" row at the end of a list while the next page loads (view type -2). */
public class LoadingItem extends FeedItem {
    public static final int VIEW_TYPE = -2;

    public LoadingItem() {
        super(null, VIEW_TYPE);
    }
}
