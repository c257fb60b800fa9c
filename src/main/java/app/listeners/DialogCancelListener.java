/*
 * One cancel listener serves two view types: when the dialog is cancelled, it clears the dialog
 * field of the view it was built with, so that view no longer holds the cancelled dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final FrameLayout target;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Kind 0 expects a BaseUserInfoView and any other kind a BaseCommentsThreadView; a target
        // of the wrong type fails the cast with ClassCastException.
        switch (kind) {
            case 0:
                ((BaseUserInfoView) this.target).dialog = null;
                return;
            default:
                ((BaseCommentsThreadView) this.target).dialog = null;
                return;
        }
    }

    public DialogCancelListener(FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.target = frameLayout;
    }
}
