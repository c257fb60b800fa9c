/*
 * Runs a service request synchronously on the calling thread and returns its response wrapped in a
 * holder. The wrapper lets a null response travel through Rx streams, which reject null items.
 */
package app.catalog;

import app.ui2.ClickedFlag;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public ServiceCallable(ServiceRequest registrationRequest, Service service) {
        this.owner = registrationRequest;
        this.service = service;
    }

    @Override
    public final Object call() {
        ServiceRequest registrationRequest = this.owner;
        // execute blocks, so response is filled in by the time the holder is built.
        registrationRequest.execute(this.service, null);
        return new ClickedFlag<>(registrationRequest.response);
    }

    public final ServiceRequest owner;
    public final Service service;
}
