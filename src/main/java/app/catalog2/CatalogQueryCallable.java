/*
 * Runs one blocking service request when called, with kind choosing which. Kind 0 fetches titles
 * for the builder's service and returns the request's result. Other kinds fetch the user's bundle
 * titles and return the collected cid strings.
 */
package app.catalog2;

import app.catalog.ServiceRequest;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CatalogQueryCallable implements Callable {

    public final int kind;
    public final Object source;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                CategoryTreeBuilder store = (CategoryTreeBuilder) source;
                ServiceRequest titlesRequest = new ServiceRequest("get-titles", true);
                // A catalog update must see the server's current titles, not a reply kept earlier.
                titlesRequest.useCache = false;
                titlesRequest.execute(store.service, null);
                return titlesRequest.result;
            }
            default:
                Service service = (Service) source;
                // Filled by the text listener while execute parses the reply. It stays empty if no
                // titles/cid elements arrive.
                List ids = new ArrayList();
                ServiceRequest request = new ServiceRequest("get-user-bundles-titles", false);
                // Collect every titles/cid value of the response
                request.root.getChild("titles").getChild("cid").setEndTextElementListener(ids::add);
                // The listener must be attached before execute, since values are collected as the
                // reply is parsed.
                request.execute(service, null);
                return ids;
        }
    }

    public CatalogQueryCallable(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }
}
