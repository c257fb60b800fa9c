package app.catalog;

import android.sax.EndTextElementListener;

import app.ui2.ClickedFlag;
import endpoints.ApiEndpoints;

/**
 * Stores the url text of a get-base-urls service element in the endpoint ServiceElementListener
 * selected; a service the map does not know is skipped.
 */
public final class UrlTextListener implements EndTextElementListener {
    public final ClickedFlag selected;

    public UrlTextListener(ClickedFlag selected) {
        this.selected = selected;
    }

    @Override
    public void end(String body) {
        Object endpoint = selected.value;
        if (endpoint instanceof ApiEndpoints && body != null) {
            ((ApiEndpoints) endpoint).setUrl(body.trim());
        }
    }
}
