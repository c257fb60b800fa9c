/*
 * Wraps one publication as a feed card: the label is its title and the row id is the hash of its
 * gift id.
 */
package cards;

import content.Publication;

/** A campaign gift card of a feed (block type 7). */
public class GiftContent implements CardContent {
    public static final int TYPE = 7;

    public final Publication publication;

    public GiftContent(Publication publication) {
        this.publication = publication;
    }

    @Override
    public String getLabel() {
        return publication != null ? publication.title : null;
    }

    @Override
    public long getItemId() {
        // Without a publication or a gift id the id is 0, so all such cards share one id.
        return publication != null && publication.giftId != null ? publication.giftId.hashCode() : 0L;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
