/*
 * Handles a failed authorization request by reporting the error, hiding progress and choosing a
 * message by the kind of error. In silent mode it cancels without showing anything. A connection
 * failure gets a dialog that cannot be dismissed by tapping outside; its retry button re-runs
 * registration with the same user name, password and activation code, and its cancel button goes
 * through CancelRetryListener. Any other error goes to the authorizer's error display.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import logging.Log2;
import io.reactivex.functions.Consumer;

import java.io.IOException;

public final class AuthErrorConsumer implements Consumer {
    public final DeviceAuthorizer authorizer;
    public final String userName;
    public final String password;
    public final String activationCode;

    @Override
    public final void accept(Object obj) {
        DeviceAuthorizer authorizer = this.authorizer;
        String userName = this.userName;
        String password = this.password;
        String activationCode = this.activationCode;
        Throwable error = (Throwable) obj;
        Log2.report(error);
        authorizer.hideProgress();
        // Only an IOException counts as a connection error; a server refusal that is not an
        // IOException gets the user-authorization message and no retry button.
        boolean isConnectionError = error instanceof IOException;
        String message;
        if (isConnectionError) {
            message = authorizer.context.getString(R.string.error_connection);
        } else {
            message = authorizer.context.getString(R.string.error_user_authorization);
        }
        // Silent mode shows no UI and ends the flow through cancel().
        if (authorizer.getSilent()) {
            new AuthorizationException(message, error);
            authorizer.cancel();
        } else if (isConnectionError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(authorizer.context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(authorizer.context.getString(R.string.btn_retry),
                    new RetryRegisterListener(authorizer, userName, password, activationCode));
            builder.setNegativeButton(authorizer.context.getString(R.string.btn_cancel),
                    new CancelRetryListener(authorizer));
            builder.show();
        } else {
            authorizer.showError(message);
        }
    }

    public AuthErrorConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3) {
        this.authorizer = deviceAuthorizer;
        this.userName = str;
        this.password = str2;
        this.activationCode = str3;
    }
}
