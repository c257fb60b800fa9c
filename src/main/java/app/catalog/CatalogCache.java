package app.catalog;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The app's cache of catalog data (AppComponent.getCatalogCache()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class CatalogCache {
    public final Context context;
    public final Gson gson;

    /** Built by app.catalog2.CatalogServiceFactory from the app context and its Gson. */
    public CatalogCache(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
    }
}
