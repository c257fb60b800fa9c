/*
 * Sends home-feed requests to the current service and keeps the preload response in a time-limited
 * memory cache. The shared lock makes the cache lookup, fetch and store in loadPreloadedFeed one
 * step, so two callers cannot both fetch the same key at once.
 */
package app.catalog;

import app.di.AppContainer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import logging.Log2;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Date;

public final class HomeFeedApi {
    /**
     * Held for the whole lookup, fetch and store of a preload entry.
     */
    public static final Object lock = new Object();

    public static Single<JsonElement> fetchHomeFeed(int direction, String token, String injectArticleId, int limit, boolean include) {
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "v1/homefeed/items");
        request.addParam("direction", String.valueOf(direction));
        request.addParam("token", token);
        request.addParam("limit", String.valueOf(limit));
        request.addParam("include", Boolean.toString(include));
        request.addParam("injectArticleId", injectArticleId);
        request.addParam("articleFields", Integer.toString(3439));
        return request.execute();
    }

    /**
     * Load data from the service's preload endpoint, kept in an in-memory cache for 15 minutes.
     *
     * @param reload  need reload data
     * @param service service for preloading
     * @return preloaded data
     */
    public static JsonElement loadPreloadedFeed(boolean reload, Service service) {
        if (service != null && !service.offline) {
            ApiRequest request = new ApiRequest(service, "preload");
            // The key is the URL, plus the body's hash when a body is set, so one URL with
            // different bodies gets separate entries.
            String cacheKey = request.body == null ? request.getUrl() : request.getUrl() + request.body.hashCode();
            if (cacheKey != null) {
                // The network call runs while the lock is held, so other callers wait behind a
                // slow request.
                synchronized (lock) {
                    JsonElement je = null;
                    // With reload set, the cached value is ignored but the fresh result is still
                    // stored.
                    if (!reload) {
                        je = (JsonElement) MemoryCache.cache.get(cacheKey);
                    }
                    if (je == null) {
                        try {
                            // blockingGet blocks this thread; a failure is reported and leaves je
                            // null, so null is returned and nothing is cached.
                            je = request.execute().blockingGet();
                        } catch (Throwable e) {
                            Log2.report(e);
                        }
                        if (je != null) {
                            // The expiry is an absolute time: now plus 900000 ms, which is 15
                            // minutes.
                            MemoryCache.cache.put(cacheKey, new Date().getTime() + 900000, je);
                        }
                    }
                    return je;
                }
            }
        }
        // A null or offline service gets null back without any request being sent.
        return null;
    }

    public static Completable registerToken(String token) {
        JsonObject content = new JsonObject();
        content.addProperty("token", token);

        ApiRequest request = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "v1/homefeed/token");
        // The body is a JSON object with a single token property.
        request.body = content.toString();
        // Only success or failure matters; the response content is discarded.
        return Completable.fromSingle(request.send());
    }
}
