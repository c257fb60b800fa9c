package flowitems;

import cards.CardContent;

/**
 * One row of a feed list: the card it shows and the RecyclerView view type it is drawn with. The
 * view type starts as the card's block type; the adapter may change it (for example to 2, the
 * full-width layout) while it arranges the rows.
 */
public class FeedItem {
    private final CardContent content;
    private int viewType;
    /** Number of grid columns the row spans; 0 until an adapter sets it. */
    public int span;

    public FeedItem(CardContent content) {
        this(content, content != null ? content.getType() : 0);
    }

    protected FeedItem(CardContent content, int viewType) {
        this.content = content;
        this.viewType = viewType;
    }

    /** The card of this row; null for the loading, placeholder and footer rows. */
    public CardContent getContent() {
        return content;
    }

    /** The same card as getContent(). */
    public CardContent getBlock() {
        return content;
    }

    /** The same card as getContent(). */
    public CardContent getModel() {
        return content;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /** The view type the adapter reports for this row. */
    public int itemViewType() {
        return viewType;
    }

    /** Stable id of the row: the card's id. */
    public long itemId() {
        return content != null ? content.getItemId() : viewType;
    }
}
