package app.ui2;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What a connection error dialog (ConnectionErrorDialog) holds: its context, an optional message,
 * what its Retry and Cancel do, and who is told when it shows or finds the device online.
 */
public class PublicationDetailsFragment {

    public final Context context;
    /** Shown instead of the generic connection error, when set. */
    public String message;
    public DialogInterface.OnClickListener retryListener;
    /** Runs on Cancel, and when the dialog is cancelled. */
    public DialogInterface.OnClickListener cancelListener;
    /** The type of page that asked, or null. */
    public String pageType;
    /** Told when a check finds the device online. */
    public ConnectedCallback connectedCallback;
    /** Told when the dialog shows; an app.dialogs.ErrorDialogListener. */
    public Object shownCallback;

    public PublicationDetailsFragment(Context context) {
        this.context = context;
    }

    /** Runs listener (may be null) for the dialog's first action only: its actions share clicked. */
    static void runFirst(ClickedFlag clicked, DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        if (!(Boolean) clicked.value) {
            clicked.value = Boolean.TRUE;
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    }

    public interface ConnectedCallback {
        void onConnected();
    }
}
