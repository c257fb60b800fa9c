package cards;

/**
 * A promotional card in a feed. Its content carries the promo id, by which a feed removes the card.
 */
public class PromoBlock implements CardContent {
    public static final class Content {
        public final String id;
        public final String title;

        public Content(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public final int type;
    public final Content content;

    public PromoBlock(int type, Content content) {
        this.type = type;
        this.content = content;
    }

    /** The promo this card shows (the same object as content). */
    public Content getPromo() {
        return content;
    }

    @Override
    public String getLabel() {
        return content != null ? content.title : null;
    }

    @Override
    public long getItemId() {
        return content != null && content.id != null ? content.id.hashCode() : 0L;
    }

    @Override
    public int getType() {
        return type;
    }
}
