/*
 * Negative-button handler that dismisses its dialog and then calls notifyAndClear(false) on the
 * owning OrderHelper.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final OrderHelper owner;

    public CancelClickListener(OrderHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.notifyAndClear(false);
    }
}
