/*
 * Error callback that ignores the error value and shows an activation error using the account and
 * the name of the service it was built with.
 */
package app.account;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public final class ServiceErrorConsumer implements Consumer {
    public final DeviceAuthorizer authorizer;
    public final Service service;

    @Override
    public final void accept(Object obj) {
        DeviceAuthorizer authorizer = this.authorizer;
        Service service = this.service;
        authorizer.showActivationError(service.account, service.getName());
    }

    public ServiceErrorConsumer(DeviceAuthorizer deviceAuthorizer, Service service) {
        this.authorizer = deviceAuthorizer;
        this.service = service;
    }
}
