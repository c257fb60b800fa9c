package common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.kwongwah.android.R;

/**
 * Tells the user there is no connection and offers to retry or cancel. The dialog cannot be
 * dismissed otherwise, so one of the two listeners always runs.
 */
public final class NoConnectionDialog {

    public final Context context;
    public DialogInterface.OnClickListener retryListener;
    public DialogInterface.OnClickListener cancelListener;
    /** The type of page that asked, or null. */
    public String pageType;

    public NoConnectionDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.error_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_retry, retryListener)
                .setNegativeButton(R.string.btn_cancel, cancelListener)
                .show();
    }
}
