package app.listeners2;

import app.bookstore.LibraryOpenController;
import io.reactivex.functions.Consumer;

/**
 * Kind 1: the license request of LibraryOpenController.checkLicense succeeded; the progress
 * dialog closes and the controller's finish listener is told the issue may open. Other kinds are
 * not used.
 */
public final class ResultConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ResultConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 1: {
                LibraryOpenController controller = (LibraryOpenController) target;
                controller.dismissDialog();
                // Like OpenErrorHandler, the listener is skipped once the activity is finishing.
                if (controller.finishListener != null && !controller.activity.isFinishing()) {
                    controller.finishListener.onFinished(true);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
