/*
 * Issues the page-set REST calls: create a set from an issue and page numbers, fetch a set or its
 * direct link, and read or update its collections. Most calls return the raw JSON as a Single.
 * createPageSet maps the reply to the new set's id, and fetchCollectionsByPageSet runs one request
 * per id and combines the replies through CollectionsMapper.
 */
package app.catalog;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Single;

import model.ArticleDownloadInfo;

import json.JsonHelpers;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PageSetApi {
    @NonNull
    public static Single<String> createPageSet(Service service, String originUrl, Set<Integer> pages) {
        ApiRequest request = new ApiRequest(service, "v1/pagesets/");

        JsonHelpers.JsonBuilder builder = new JsonHelpers.JsonBuilder();
        builder.json.addProperty("issue", originUrl);
        builder.json.add("pages", JsonHelpers.toJsonArray(pages));
        request.setJsonBody(builder.json);

        // BundleIdMapper pulls the "id" string out of the reply for the created set.
        return request.executePost().map(BundleIdMapper.instance);
    }

    public static Single<JsonElement> fetchPageSet(Service service, String pageSetId) {
        ApiRequest request = new ApiRequest(service, String.format("v1/pagesets/%s", pageSetId));
        return request.execute();
    }

    public static Single<JsonElement> fetchDirectLink(String pageSetId, Service service) {
        return new ApiRequest(service, String.format("v1/pagesets/%s/directlink/", pageSetId)).execute();
    }

    public static Single<HashMap<String, Set<ArticleDownloadInfo>>> fetchCollectionsByPageSet(Service service, Set<String> pageSetIds) {
        // An empty input returns an empty map at once instead of zipping no requests.
        if (pageSetIds.isEmpty()) {
            return Single.just(new HashMap<>());
        }

        // A LinkedHashSet keeps the requests in the iteration order of pageSetIds, which
        // CollectionsMapper relies on to match each response to its id.
        Set<Single<JsonElement>> collectionRequests = new LinkedHashSet<>(pageSetIds.size());

        for (String pageId : pageSetIds) {
            collectionRequests.add(
                    new ApiRequest(service, String.format("v1/pagesets/%s/collections/", pageId))
                            .execute());
        }

        // zip emits once every request has succeeded; if any one request fails, the whole Single
        // fails.
        return Single.zip(collectionRequests, new CollectionsMapper(pageSetIds, 0));
    }

    public static Single<JsonElement> fetchCollections(String pageSetId, Service service, JsonObject json) {
        ApiRequest request = new ApiRequest(service, String.format("v1/pagesets/%s/collections/", pageSetId));
        // Same path as the collections GET above, but the JSON goes in the body of a PUT.
        request.body = json.toString();
        return request.executePut();
    }
}
