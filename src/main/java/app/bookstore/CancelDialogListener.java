package app.bookstore;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

/**
 * Cancels the controller's pending task when the progress dialog is cancelled.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final LibraryOpenController controller;

    /**
     * @param controller controller owning the pending task
     */
    public CancelDialogListener(LibraryOpenController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Null until checkLicense starts a request, so cancelling before that does nothing.
        Disposable task = controller.disposable;
        if (task != null) {
            task.dispose();
        }
    }
}
