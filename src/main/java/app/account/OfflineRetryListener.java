package app.account;

import android.content.DialogInterface;

/**
 * Retry of the no-connection dialog: the busy flag is cleared and the device check starts again.
 */
public final class OfflineRetryListener implements DialogInterface.OnClickListener {

    public final DeviceAuthorizer authorizer;

    public OfflineRetryListener(DeviceAuthorizer authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        authorizer.setBusy(false);
        authorizer.startDeviceCheck();
    }
}
