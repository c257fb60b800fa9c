/*
 * Error callback for a device activation call. It tags a device-limit error with the user name,
 * then hands any error to the authorizer with a retry action that repeats the same activation
 * using the stored credentials, activation code and service id.
 */
package app.account;

import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import io.reactivex.functions.Consumer;

public final class DeviceLimitErrorConsumer implements Consumer {
    public final DeviceAuthorizer authorizer;
    public final String userName;
    public final String password;
    public final String activationCode;
    public final String serviceId;

    @Override
    public final void accept(Object obj) {
        DeviceAuthorizer authorizer = this.authorizer;
        String userName = this.userName;
        String password = this.password;
        String activationCode = this.activationCode;
        String serviceId = this.serviceId;
        Throwable error = (Throwable) obj;
        // The user name goes into the exception's extras under "username" so the device-limit
        // handling can read it; other errors pass through unchanged.
        if (error instanceof DeviceLimitException) {
            ((DeviceLimitException) error).extras.putString("username", userName);
        }
        authorizer.handleError(error, () -> authorizer.activate(userName, password, activationCode, serviceId));
    }

    public DeviceLimitErrorConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3, String str4) {
        this.authorizer = deviceAuthorizer;
        this.userName = str;
        this.password = str2;
        this.activationCode = str3;
        this.serviceId = str4;
    }
}
