/*
 * Looks up a service by id. It builds a get-service-info request whose servicename and
 * authorizedRequire elements fill one ServiceInfo through listeners, executes the request, and
 * returns that object. Fields the response leaves out keep ServiceInfo's defaults.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceInfoCallable implements Callable {
    public final Service service = null;
    public final String serviceId;

    public ServiceInfoCallable(String str) {
        this.serviceId = str;
    }

    @Override
    public final Object call() {
        Service service = this.service;
        String str = this.serviceId;
        ServiceInfo serviceInfo = new ServiceInfo();
        ServiceRequest registrationRequest = new ServiceRequest("get-service-info", false);
        // Both listeners must be attached before execute so they see the response elements.
        registrationRequest.root.getChild("servicename").setEndTextElementListener(new ServiceNameListener(serviceInfo));
        registrationRequest.root.getChild("authorizedRequire").setEndTextElementListener(new AuthorizedFlagListener(serviceInfo));
        registrationRequest.execute(service, str);
        return serviceInfo;
    }
}
