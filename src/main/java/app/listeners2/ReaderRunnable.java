/*
 * A Runnable whose kind code picks the branch: kind 0 updates the reader's web viewer layout, and
 * any other kind creates a processing dialog on a comments thread view.
 */
package app.listeners2;

import android.app.Dialog;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di.AppContainer;
import app.listeners.DialogCancelListener;

public final class ReaderRunnable implements Runnable {
    public final int kind;

    public final Object obj;

    public ReaderRunnable(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String str = NewspaperView.TAG;
                ((NewspaperView) obj).updateWebViewerLayout();
                break;
            }
            default: {
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) obj;
                // A new dialog is made only when none is showing, so repeated runs do not stack
                // dialogs.
                if (baseCommentsThreadView.progressDialog == null || !baseCommentsThreadView.progressDialog.isShowing()) {
                    Dialog g = AppContainer.getInstance().getDialogFactory().createProgressDialog(baseCommentsThreadView.getContext(), AppContainer.getInstance().context.getResources().getString(R.string.dlg_processing), true, null);
                    baseCommentsThreadView.progressDialog = g;
                    g.setCanceledOnTouchOutside(true);
                    // Cancelling, including by a touch outside, goes to DialogCancelListener kind
                    // 1.
                    baseCommentsThreadView.progressDialog.setOnCancelListener(new DialogCancelListener(baseCommentsThreadView, 1));
                }
            }
        }
    }
}
