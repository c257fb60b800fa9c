/*
 * An RxJava error callback that ignores the thrown value and asks the authorizer to show an
 * activation error for the authorizer's current account and the service name fixed at
 * construction.
 */
package app.account;

import io.reactivex.functions.Consumer;

public final class AccountErrorConsumer implements Consumer {
    public final DeviceAuthorizer authorizer;
    public final String serviceName;

    public AccountErrorConsumer(DeviceAuthorizer deviceAuthorizer, String str) {
        this.authorizer = deviceAuthorizer;
        this.serviceName = str;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthorizer authorizer = this.authorizer;
        String serviceName = this.serviceName;
        authorizer.showActivationError(authorizer.account, serviceName);
    }
}
