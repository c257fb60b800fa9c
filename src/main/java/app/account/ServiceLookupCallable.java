/*
 * Callable that asks the auth manager to register the service named in the ServiceInfo against the
 * holder's base URL, and returns the Service it gets back.
 */
package app.account;

import app.catalog.ServiceInfo;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceLookupCallable implements Callable<Service> {

  public final ServiceHolder host;
  public final ServiceInfo request;

  public ServiceLookupCallable(ServiceHolder serviceHolder, ServiceInfo serviceInfo) {
    host = serviceHolder;
    request = serviceInfo;
  }

  @Override
  public final Service call() {
    return host.getAuthManager().registerService(host.getBaseUrl(), request.serviceName);
  }
}
