package app.ui2;

import android.content.DialogInterface;

/** The connection error dialog was cancelled: its Cancel runs, unless a button already acted. */
public final class ArticleAdapterCallback implements DialogInterface.OnCancelListener {

    public final ClickedFlag clicked;
    public final PublicationDetailsFragment owner;

    public ArticleAdapterCallback(ClickedFlag clicked, PublicationDetailsFragment owner) {
        this.clicked = clicked;
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PublicationDetailsFragment.runFirst(clicked, owner.cancelListener, dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
