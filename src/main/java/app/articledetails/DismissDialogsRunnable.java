/*
 * Action used by ProcessingChoice when the collections request ends, whether it succeeds or fails.
 * It closes the popup first and then the progress dialog.
 */
package app.articledetails;

import android.app.Dialog;

public final class DismissDialogsRunnable implements io.reactivex.functions.Action {
    public final SmartPopup presenter;
    public final Dialog dialog;

    public DismissDialogsRunnable(SmartPopup presenter, Dialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SmartPopup presenter = this.presenter;
        Dialog dialog = this.dialog;
        presenter.dismiss();
        dialog.dismiss();
    }
}
