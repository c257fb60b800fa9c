package gifts;

import android.content.DialogInterface;

/**
 * The "close" button of the campaign fragment's no-connection dialog: it only closes the dialog.
 * The fragment stays and loads its campaign once the connection returns.
 */
public final class CloseButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public CloseButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
