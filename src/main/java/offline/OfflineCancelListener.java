package offline;

import android.content.DialogInterface;

import app.account.DeviceAuthorizer;

/**
 * Cancel of the no-connection dialog: the authorization check ends without a service, which
 * also clears the busy flag.
 */
public final class OfflineCancelListener implements DialogInterface.OnClickListener {

    public final DeviceAuthorizer authorizer;

    public OfflineCancelListener(DeviceAuthorizer authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        authorizer.notifyResult(false, null);
    }
}
