/*
 * Error callback that passes the failure to the authorizer's error handling together with a
 * RetryTask built from the same authorizer, user name and password, so the handler can run that
 * step again.
 */
package app.account;

import io.reactivex.functions.Consumer;

public final class RetryErrorConsumer implements Consumer {
    public final DeviceAuthorizer authorizer;
    public final String userName;
    public final String password;

    public RetryErrorConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2) {
        this.authorizer = deviceAuthorizer;
        this.userName = str;
        this.password = str2;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthorizer authorizer = this.authorizer;
        String userName = this.userName;
        String password = this.password;
        Throwable error = (Throwable) obj;
        authorizer.handleError(error, new RetryTask(authorizer, userName, password));
    }
}
