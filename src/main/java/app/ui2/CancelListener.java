/*
 * Handles a dialog being cancelled rather than clicked by calling notifyAndClear(true), the same
 * true that SuccessClickListener passes.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final OrderHelper owner;

    public CancelListener(OrderHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.notifyAndClear(true);
    }
}
