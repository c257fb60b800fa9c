package flowitems;

import cards.PromoBlock;

/** A row showing a promotional card. */
public class PromoItem extends FeedItem {
    public PromoItem(PromoBlock promo) {
        super(promo);
    }
}
