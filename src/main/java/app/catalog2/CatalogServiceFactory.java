package app.catalog2;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.catalog.CatalogCache;

public final class CatalogServiceFactory implements kt.d_2 {
    public final wu.a_2<Context> context;
    public final wu.a_2<Gson> gson;

    @Override
    public final Object get() {
        final Context context = this.context.get();
        final Gson gson = this.gson.get();
        // A new CatalogCache is created on every get call from the current context and Gson.
        return (new CatalogCache(context, gson));
    }

    public CatalogServiceFactory(wu.a_2<Context> context, wu.a_2<Gson> gson) {
        super();
        this.context = context;
        this.gson = gson;
    }
}
