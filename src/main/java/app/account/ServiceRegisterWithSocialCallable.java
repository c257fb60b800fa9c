/*
 * Signs out the current service, if there is one. Then, under the auth manager's lock, it looks up
 * the named service and registers it only when it is absent or unregistered. The request body is
 * built by hand as XML: the service name, the user XML with any social parts, resend-issues 0, the
 * advertising id and the vendor id, sent unsigned as universal-register. It returns the found or
 * newly registered Service.
 */
package app.account;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import app.catalog.ServiceRequest;

import java.util.concurrent.Callable;

public final class ServiceRegisterWithSocialCallable implements Callable {

  public final ServiceHolder host;
  public final Service currentService;
  public final String serviceName;
  public final String user;
  public final String password;
  public final String country;
  public final String socialId;
  public final String signature;
  public final String timestamp;
  public final String data;

  @Override
  public final Object call() throws InvalidResponseException {
    if (currentService != null) {
      host.getAuthManager().signOut(currentService, false);
    }
    ServiceAuthManager authManager = host.getAuthManager();
    String baseUrl = host.getBaseUrl();
    // Holding the lock across both lookup and registration stops another caller that uses the same
    // lock from registering the same service in between.
    synchronized (authManager.lock) {
      Service service = authManager.serviceManager.findService(serviceName);
      // Only register when the service is missing or not yet registered.
      if (service == null || !service.isRegistered()) {
        // Social parts are appended in the order identifier, signature, timestamp, each only when
        // it is non-null. For example, socialId "x" alone gives
        // <social-identifier>x</social-identifier>.
        String socialXml = "";
        if (socialId != null) {
          socialXml = "<social-identifier>" + socialId + "</social-identifier>";
        }
        if (signature != null) {
          socialXml = socialXml + "<signature>" + signature + "</signature>";
        }
        if (timestamp != null) {
          socialXml = socialXml + "<signature-timestamp>" + timestamp + "</signature-timestamp>";
        }
        // When data is set, social-data goes after the other social parts, inside buildUserXml's
        // last argument.
        String requestXml = "<service-name>" + serviceName + "</service-name>"
            + authManager.buildUserXml(user, password, country,
                data != null ? socialXml + "<social-data>" + data + "</social-data>" : socialXml)
            + "<resend-issues>0</resend-issues>";
        String withAdvertisingId = requestXml + "<advertising-id>" + authManager.settings.getAdvertisingId()
            + "</advertising-id>";
        String body = withAdvertisingId + "<vendor-id>" + authManager.settings.getVendorId() + "</vendor-id>";
        ServiceRequest request = new ServiceRequest("universal-register", false);
        request.signed = false;
        request.body = body;
        // The registration result replaces service, and a service that is already registered is
        // returned without a request.
        service = authManager.executeRegistration(baseUrl, country, request, Service.ActivationType.RegisteredUser);
      }
      return service;
    }
  }

  /**
   * The four strings become serviceName, user, password and country, in that order.
   */
  public ServiceRegisterWithSocialCallable(ServiceHolder serviceHolder, Service service, String str,
      String str2, String str3, String str4) {
    host = serviceHolder;
    currentService = service;
    serviceName = str;
    user = str2;
    password = str3;
    country = str4;
    socialId = null;
    signature = null;
    timestamp = null;
    data = null;
  }
}
