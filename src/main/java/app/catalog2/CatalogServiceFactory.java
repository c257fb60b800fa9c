/*
 * Injection factory that builds a new CatalogCache on each get, from the Context and Gson its two
 * providers supply, read context first.
 */
package app.catalog2;

import android.content.Context;

import com.google.gson.Gson;
import app.catalog.CatalogCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogServiceFactory implements Factory {
    public final Provider<Context> context;
    public final Provider<Gson> gson;

    @Override
    public final Object get() {
        final Context context = this.context.get();
        final Gson gson = this.gson.get();
        return (new CatalogCache(context, gson));
    }

    public CatalogServiceFactory(Provider<Context> context, Provider<Gson> gson) {
        super();
        this.context = context;
        this.gson = gson;
    }
}
