/*
 * Dialog button callback with two modes, chosen by the constructor. Mode 0 holds a
 * DeviceAuthorizer: it dismisses the dialog and then cancels the authorizer. Mode 1 holds an
 * Activity and only dismisses the dialog. Both modes share a ClickedFlag, so only the first click
 * has any effect.
 */
package app.account;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui2.ClickedFlag;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final ClickedFlag clicked;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0: {
                DeviceAuthorizer authorizer = (DeviceAuthorizer) this.target;
                // The flag must start as a Boolean such as FALSE, because a null value fails the
                // unboxing cast.
                ClickedFlag clicked = this.clicked;
                // Handle the click only once.
                if (!(Boolean) clicked.value) {
                    // The flag is set before dismissing, so a second click that arrives while the
                    // dialog is closing sees true and does nothing.
                    clicked.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    authorizer.cancel();
                }
                return;
            }
            default: {
                ClickedFlag clicked = this.clicked;
                Activity activity = (Activity) this.target;
                if (!(Boolean) clicked.value) {
                    clicked.value = Boolean.TRUE;
                    // Dismissing is skipped when the activity is already finishing, but the flag
                    // is still set, so later clicks are ignored.
                    if (!activity.isFinishing()) {
                        dialogInterface.dismiss();
                    }
                }
                return;
            }
        }
    }

    public DialogClickListener(DeviceAuthorizer deviceAuthorizer, ClickedFlag clickedFlag) {
        this.type = 0;
        this.target = deviceAuthorizer;
        this.clicked = clickedFlag;
    }

    public DialogClickListener(ClickedFlag clickedFlag, Activity activity) {
        this.type = 1;
        this.clicked = clickedFlag;
        this.target = activity;
    }
}
