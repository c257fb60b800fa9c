package app.ui2;

import android.content.DialogInterface;

/**
 * Shared dialog button listeners under the names the dialogs' builders use. CANCEL is the Cancel
 * button, which only closes the dialog ({@link DismissClickListener}).
 */
public final class DialogListeners {

    public static final DialogInterface.OnClickListener CANCEL = DismissClickListener.INSTANCE;

    private DialogListeners() {
    }
}
