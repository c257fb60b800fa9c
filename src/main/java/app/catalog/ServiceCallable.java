package app.catalog;

import app.ui2.ValueHolder;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public ServiceCallable(RegistrationRequest registrationRequest, Service service) {
        this.owner = registrationRequest;
        this.service = service;
    }

    /**
     * response is read only after execute returns, so it reflects this call. It is wrapped whether
     * or not it is null.
     */
    @Override
    public final Object call() {
        RegistrationRequest registrationRequest = this.owner;
        registrationRequest.execute(this.service, null);
        return ValueHolder.of(registrationRequest.response);
    }

    public final RegistrationRequest owner;
    public final Service service;
}
