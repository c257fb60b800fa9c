package app.account;

import android.content.DialogInterface;

/**
 * Retry of the user-authorization error dialog: the dialog is dismissed and the user is
 * authorized again with the login, password and device name of the failed attempt.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizer authorizer;
    public final String login;
    public final String password;
    public final String deviceName;

    public RetryClickListener(DeviceAuthorizer authorizer, String login, String password, String deviceName) {
        this.authorizer = authorizer;
        this.login = login;
        this.password = password;
        this.deviceName = deviceName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        authorizer.authorizeUser(login, password, deviceName);
    }
}
