package app.ui2;

import android.content.DialogInterface;

/** The connection error dialog's Cancel: only the first of its actions runs (the flag is shared). */
public final class PublicationsHubFragment implements DialogInterface.OnClickListener {

    public final ClickedFlag clicked;
    public final PublicationDetailsFragment owner;

    public PublicationsHubFragment(ClickedFlag clicked, PublicationDetailsFragment owner) {
        this.clicked = clicked;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PublicationDetailsFragment.runFirst(clicked, owner.cancelListener, dialog, which);
    }
}
