package app.account;

import app.catalog.ServiceInfo;

import java.util.concurrent.Callable;

public final class ServiceLookupCallable implements Callable {

  public final ServiceHolder host;
  public final ServiceInfo request;

  public ServiceLookupCallable(ServiceHolder serviceHolder, ServiceInfo serviceInfo) {
    host = serviceHolder;
    request = serviceInfo;
  }

  @Override
  public final Object call() {
    return host.getAuthManager().registerService(host.getBaseUrl(), request.serviceName);
  }
}
