package gifts;

import app.article.layout.GiftViewHolder;
import io.reactivex.functions.Action;

/**
 * Completes a gift allocation started from a gift card: hides the card's progress and opens the
 * gift.
 */
public final class FavoriteClickListener implements Action {
    public final GiftViewHolder holder;

    public FavoriteClickListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.dismissProgress();
        holder.openGift();
    }
}
