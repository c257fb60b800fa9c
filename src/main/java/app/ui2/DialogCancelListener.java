/*
 * Dismisses a cancelled dialog and calls notifyAndClear(false) on the OrderHelper, at most once
 * per shared ClickedFlag.
 */
package app.ui2;

import android.content.DialogInterface;

import java.util.Objects;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper presenter;
    public final ClickedFlag cancelledFlag;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        OrderHelper presenter = this.presenter;
        ClickedFlag cancelledFlag = this.cancelledFlag;
        Objects.requireNonNull(presenter);
        // A set flag means a listener sharing it already handled the dialog; setting it first
        // stops any repeat.
        if (!((Boolean) cancelledFlag.value).booleanValue()) {
            cancelledFlag.value = true;
            dialogInterface.dismiss();
            presenter.notifyAndClear(false);
        }
    }

    public DialogCancelListener(OrderHelper presenter, ClickedFlag cancelledFlag) {
        this.presenter = presenter;
        this.cancelledFlag = cancelledFlag;
    }
}
