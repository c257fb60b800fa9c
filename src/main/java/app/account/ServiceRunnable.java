/*
 * Rx action that registers the login options' service by key with the stored login and token, and
 * discards the Service that comes back.
 */
package app.account;

import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import io.reactivex.functions.Action;

public final class ServiceRunnable implements Action {

  public final ServiceHolder host;
  public final String login;
  public final String token;

  @Override
  public final void run() throws InvalidResponseException {
    // An InvalidResponseException from registration passes straight out of run().
    host.getAuthManager().registerServiceByKey(host.getBaseUrl(), host.getLoginOptions().serviceName, login, token);
  }

  public ServiceRunnable(ServiceHolder serviceHolder, String str, String str2) {
    host = serviceHolder;
    login = str;
    token = str2;
  }
}
