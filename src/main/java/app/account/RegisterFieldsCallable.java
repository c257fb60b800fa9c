/*
 * Sends an unsigned universal-register request built from the country, user id and format, and
 * returns the service names the server lists. Each service-name element gets a start listener and
 * an end-text listener that share one ClickedFlag. MapEntryTextListener reads that flag as the
 * display name and the element text as the key. The call blocks until the request returns, and the
 * map is only read after that.
 */
package app.account;

import android.sax.Element;

import app.catalog.ServiceRequest;
import app.ui2.ClickedFlag;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

public final class RegisterFieldsCallable implements Callable {

  public final ServiceHolder host;
  public final String country;
  public final String userId;
  public final String format;

  @Override
  public final Object call() {
    ServiceAuthManager authManager = host.getAuthManager();
    String baseUrl = host.getBaseUrl();
    // Keys are element texts, so a service name that repeats keeps only the last display name put.
    HashMap map = new HashMap<>(1);
    ServiceRequest request = new ServiceRequest("universal-register", false);
    request.signed = false;
    // buildUserXml gets an empty string as its last argument, and the resend-issues element with 0
    // is appended after the user XML.
    request.body =
        authManager.buildUserXml(country, userId, format, "") + "<resend-issues>0</resend-issues>";
    ClickedFlag serviceTitle = new ClickedFlag<>();
    // Collects every returned service name into the map.
    Element child = request.root.getChild("service-name");
    child.setStartElementListener(new ServiceNameParser(serviceTitle));
    child.setEndTextElementListener(new MapEntryTextListener(map, serviceTitle));
    // The listeners fill the map only while this call runs, so the size checks below must come
    // after it.
    request.execute(null, baseUrl);
    // No entries gives null, and a single entry returns the map as is. More entries are copied
    // into a LinkedHashMap in ValueIgnoreCaseComparator order, so iteration stays sorted.
    if (map.isEmpty()) {
      map = null;
    } else if (map.size() != 1) {
      LinkedList list = new LinkedList<>(map.entrySet());
      Collections.sort(list, ValueIgnoreCaseComparator.INSTANCE);
      map = new LinkedHashMap<>();
      for (Map.Entry entry : (LinkedList<Map.Entry>) list) {
        map.put((String) entry.getKey(), (String) entry.getValue());
      }
    }
    return map;
  }

  /**
   * The strings are stored as country, userId and format, and are passed to buildUserXml in that
   * order.
   */
  public RegisterFieldsCallable(
      ServiceHolder serviceHolder, String str, String str2, String str3) {
    host = serviceHolder;
    country = str;
    userId = str2;
    format = str3;
  }
}
