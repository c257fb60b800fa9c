/*
 * Calls notifyAndClear(true) on click without dismissing the dialog itself, the same true that
 * CancelListener passes.
 */
package app.ui2;

import android.content.DialogInterface;

public final class SuccessClickListener implements DialogInterface.OnClickListener {

    public final OrderHelper owner;

    public SuccessClickListener(OrderHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.notifyAndClear(true);
    }

}
