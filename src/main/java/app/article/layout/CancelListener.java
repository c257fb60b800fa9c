package app.article.layout;

import android.content.DialogInterface;

/**
 * Cancelling a gift card's progress dialog stops the card's pending requests and forgets the
 * dialog.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final GiftViewHolder holder;

    public CancelListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.disposables.clear();
        holder.progressDialog = null;
    }
}
