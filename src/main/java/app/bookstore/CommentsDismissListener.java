/*
 * Shared dialog click handlers, one constant per id. Every id, including any the constants do not
 * use, dismisses the dialog, and the index of the clicked button is ignored.
 */
package app.bookstore;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class CommentsDismissListener implements DialogInterface.OnClickListener {
    public static final CommentsDismissListener DISMISS_CONFIRMED = new CommentsDismissListener(1);
    public static final CommentsDismissListener DISMISS_PLAIN = new CommentsDismissListener(0);
    public static final CommentsDismissListener DISMISS_THREAD = new CommentsDismissListener(2);
    /**
     * Selects the branch in onClick. DISMISS_THREAD uses 2, which falls into the default branch
     * along with any other value.
     */
    public final int id;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.id) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                int defaultState = BaseCommentsThreadView.DEFAULT_STATE;
                dialogInterface.dismiss();
                return;
        }
    }

    public CommentsDismissListener(int i) {
        this.id = i;
    }
}
