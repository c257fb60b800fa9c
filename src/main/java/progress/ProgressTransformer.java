/*
 * Shows a modal, non-cancelable progress dialog from subscription until the Single succeeds, fails
 * or is disposed. The dialog is both shown and dismissed on the main thread, and a one-slot array
 * carries it from the subscribe hook to the finally hook.
 */
package progress;

import android.app.Activity;
import android.app.ProgressDialog;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows a progress dialog with the given message while the Single runs, and closes it when the
 * Single ends or is disposed.
 */
public final class ProgressTransformer<T> implements SingleTransformer<T, T> {
    private final Activity activity;
    private final int messageId;

    /** With the "Processing…" message. */
    public ProgressTransformer(Activity activity) {
        this(activity, com.evsanor.kwongwah.android.R.string.dlg_processing);
    }

    public ProgressTransformer(Activity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // Made once per apply call, so each wrapped Single gets its own dialog slot.
        final ProgressDialog[] dialog = new ProgressDialog[1];
        // Both hooks queue work on the main thread in order, so the show runs before the dismiss
        // even when the Single ends at once.
        return upstream
                .doOnSubscribe(d -> AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (!activity.isFinishing()) {
                        // Skipped while the activity is finishing, which leaves the slot null.
                        dialog[0] = ProgressDialog.show(activity, null, activity.getString(messageId), true, false);
                    }
                }))
                .doFinally(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    ProgressDialog shown = dialog[0];
                    dialog[0] = null;
                    // A dialog that was never shown is null here, and nothing is dismissed once
                    // the activity is destroyed.
                    if (shown != null && shown.isShowing() && !activity.isDestroyed()) {
                        shown.dismiss();
                    }
                }));
    }
}
