/*
 * Talks to the collections endpoints. It builds the JSON body listing collection ids, fetches
 * general or per-user collections and reduces each reply to its "items" element, and calls an
 * article's collections URL. Both fetch methods turn any error into an empty JsonArray, so a
 * failure looks the same as having no collections.
 */
package app.catalog;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class CollectionsApi {
    @NonNull
    public static JsonObject buildCollectionsPayload(Set<String> set) {
        JsonObject jsonObject = new JsonObject();
        // Both branches give {"collections": [...]}. An empty set gives {"collections": []}; the
        // set {"a","b"} gives [{"id":"a"},{"id":"b"}] in the set's iteration order.
        if (set.size() > 0) {
            JsonArray jsonArray = new JsonArray();
            Iterator<String> it2 = set.iterator();
            while (it2.hasNext()) {
                JsonObject jsonObject2 = new JsonObject();
                jsonObject2.addProperty("id", it2.next());
                jsonArray.add(jsonObject2);
            }
            jsonObject.add("collections", jsonArray);
        } else {
            jsonObject.add("collections", new JsonArray());
        }
        return jsonObject;
    }

    public static Completable fetchArticleCollections(Service service, String str) {
        // The string body is discarded and only completion is passed on. ResultRunnable(str, 0)
        // runs only after the request succeeds.
        return Completable.fromSingle(new ApiRequest(service, String.format("v1/articles/%s/collections/", str)).executeString()).doOnComplete(new ResultRunnable(str, 0));
    }

    public static Single<JsonElement> fetchCollections(Service service) {
        return new ApiRequest(service, "collections/").execute().map(ItemsArrayExtractor.INSTANCE).onErrorReturn(ErrorJsonArrayFallback.INSTANCE);
    }

    public static Single<JsonElement> fetchUserCollections(Service service, String str) {
        // URLEncoder.encode without a charset uses the platform default charset. requiresAuth must
        // be set before execute so that it applies to this call.
        ApiRequest apiRequest = new ApiRequest(service, "user/" + URLEncoder.encode(str) + "/collections");
        apiRequest.requiresAuth = true;
        Single mapped = apiRequest.execute().map(ItemsExtractor.INSTANCE);
        return mapped.onErrorReturn(EmptyJsonArrayOnError.INSTANCE);
    }
}
