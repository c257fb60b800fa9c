/*
 * Fetches a service's thumbnail URL list with the get-thumbnail-urls request, collecting the text
 * of each thumbnailUrls/thumbnailUrl element into a list.
 */
package app.catalog;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;
import parsing.ListTextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ThumbnailUrlLoader implements Callable<List<String>> {

    public final Service service;

    public ThumbnailUrlLoader(Service service) {
        this.service = service;
    }

    @Override
    public final List<String> call() {
        Service service = this.service;
        ArrayList<String> list = new ArrayList<>();

        ServiceRequest request = new ServiceRequest("get-thumbnail-urls", false);
        // With the cache off, the list always comes from a fresh response.
        request.useCache = false;
        Element root = request.root;
        // The listener must be attached before execute, which runs the parse that fills the list.
        root.getChild("thumbnailUrls").getChild("thumbnailUrl").setEndTextElementListener(new ListTextListener(list, 1));

        request.execute(service, null);
        // If the response has no matching elements, the list comes back empty.
        return list;
    }
}
