/*
 * Callable that signs out the current service, if there is one, then registers the login options'
 * service by key with the stored login and token, and returns the Service it gets back.
 */
package app.account;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

public final class ServiceRegisterCallable implements Callable<Service> {

  public final ServiceHolder host;
  public final Service currentService;
  public final String login;
  public final String token;

  @Override
  public final Service call() throws InvalidResponseException {
    // Sign-out runs first with false passed as is, and a null currentService skips it.
    if (currentService != null) {
      host.getAuthManager().signOut(currentService, false);
    }
    return host.getAuthManager().registerServiceByKey(host.getBaseUrl(), host.getLoginOptions().serviceName, login, token);
  }

  public ServiceRegisterCallable(ServiceHolder serviceHolder, Service service, String str, String str2) {
    host = serviceHolder;
    currentService = service;
    login = str;
    token = str2;
  }
}
