package app.feed.items;

import cards.CardContent;

/** The placeholder row of a feed page that has no items (view type 1004). */
public final class EmptyFeedItem implements CardContent {
    public static final int TYPE = 1004;

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public long getItemId() {
        return TYPE;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
