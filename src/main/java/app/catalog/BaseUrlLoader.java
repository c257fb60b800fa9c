/*
 * Looks up API base URLs by running the "get-base-urls" service request and storing the parsed
 * URLs in endpoint maps. fetchBaseUrl asks one service and reads the Main endpoint back, while
 * refreshBaseUrls tries the registered services in turn, falls back to an XML asset bundled with
 * the app, and saves any changed base URL. Both paths call parseBaseUrls first, because the SAX
 * listeners must be attached before the request or parse walks the elements.
 */
package app.catalog;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import app.di.AppContainer;
import app.ui2.ClickedFlag;
import app.ui2.NetworkUtils;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import endpoints.ApiEndpoints;
import logging.Log2;
import storage.ServiceStore;
import files.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BaseUrlLoader {
    public static String fetchBaseUrl(Service service) {
        // This map holds only the one endpoint, and its URL is read back after execute has driven
        // the parse.
        ApiEndpoints endpoint = new ApiEndpoints.Main();
        Map<String, ApiEndpoints> urls = new HashMap<>();
        urls.put(endpoint.key, endpoint);

        ServiceRequest request = new ServiceRequest("get-base-urls", false);
        request.useCache = false;
        // Listeners go onto request.root before execute; listeners attached after the parse would
        // never fire.
        parseBaseUrls(urls, request.root);
        request.execute(service, null);
        return endpoint.getUrl();
    }

    /**
     * Fetch new base URLs from web services if they are changed
     */
    public static boolean refreshBaseUrls(Context context, boolean skipNetwork) {
        Throwable exception = null;

        // When skipNetwork is set or there is no connection, the network is skipped and only the
        // bundled asset is parsed.
        if (!skipNetwork && NetworkUtils.isConnected()) {
            List<Service> services = AppContainer.getInstance().getServiceRegistry().getServices(true);
            // An empty registry is first filled from the service manager's services, together with
            // its current service.
            if (services.isEmpty()) {
                ServiceReachability registry = AppContainer.getInstance().getServiceRegistry();
                services = new ArrayList<>(AppContainer.getInstance().getServiceManager().getServices());
                registry.setServices(services, AppContainer.getInstance().getServiceManager().getCurrentService());
            }

            for (Service service : services) {

                // A failure here is reported and kept, and the loop moves on to the next service.
                try {
                    ServiceRequest request = new ServiceRequest("get-base-urls", false);
                    request.useCache = false;

                    parseBaseUrls(ApiEndpoints.registry, request.root);
                    request.execute(service, null);

                    // The parsed URL is read from the shared current endpoint; a null or empty URL
                    // leaves the stored service unchanged.
                    String baseUrl = ApiEndpoints.current == null ? null : ApiEndpoints.current.getUrl();
                    if (!TextUtils.isEmpty(baseUrl) && !baseUrl.equals(service.baseUrl)) {
                        service.baseUrl = baseUrl;
                        ServiceStore.update(service);
                    }
                    // The first service whose request does not throw ends the method with true, so
                    // later services are not queried.
                    return true;
                } catch (Throwable e) {
                    exception = e;
                    Log2.report(e);
                }

            }
        }

        // Reached only when the network was skipped or every service failed; the asset feeds the
        // same shared registry, with the listeners nested under nd/response.
        InputStream stream = null;
        try {
            stream = context.getAssets().open("resources/get-base-urls.xml");
            RootElement root = new RootElement("nd");
            parseBaseUrls(ApiEndpoints.registry, root.getChild("response"));
            Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Throwable e) {
            Log2.report(e);
        } finally {
            FileUtils.closeQuietly(stream);
        }

        // After the asset fallback, the last network failure is still thrown wrapped, so false
        // comes back only when no network attempt failed.
        if (exception != null) {
            throw new RuntimeException(exception);
        }

        return false;
    }

    public static void parseBaseUrls(Map<String, ApiEndpoints> urls, Element element) {
        // Both listeners get the same holder, so a service element's start listener and its url
        // text listener share state.
        final ClickedFlag value = new ClickedFlag<>();
        element.getChild("service").setStartElementListener(new ServiceElementListener(value, urls));
        element.getChild("service").getChild("url").setEndTextElementListener(new UrlTextListener(value));
    }

}
