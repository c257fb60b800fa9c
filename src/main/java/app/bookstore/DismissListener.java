/*
 * Two shared dialog click handlers keyed by id. Both branches only dismiss the dialog, and the
 * index of the clicked button is ignored.
 */
package app.bookstore;

import android.content.DialogInterface;

import settings.ServiceSettingsFragment;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener DISMISS_LOGGED = new DismissListener(1);
    public static final DismissListener DISMISS_SIMPLE = new DismissListener(0);
    public final int id;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.id) {
            case 0:
                dialogInterface.dismiss();
                return;
            // DISMISS_LOGGED, with id 1, lands here, as does any other nonzero id.
            default:
                ServiceSettingsFragment.Companion companion = ServiceSettingsFragment.Companion;
                dialogInterface.dismiss();
                return;
        }
    }

    public DismissListener(int i) {
        this.id = i;
    }
}
