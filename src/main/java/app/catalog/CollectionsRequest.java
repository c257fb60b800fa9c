/*
 * Adapts PageSetApi.fetchCollections into an RxJava function: each incoming page-set id becomes a
 * PUT of the held JSON body to that page set's collections.
 */
package app.catalog;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

public final class CollectionsRequest implements io.reactivex.functions.Function {
    public final Service service;
    public final JsonObject json;

    public CollectionsRequest(Service service, JsonObject json) {
        this.service = service;
        this.json = json;
    }

    @Override
    public Object apply(Object o) {
        return PageSetApi.fetchCollections((String) o, service, json);
    }
}
