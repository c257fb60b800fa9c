/*
 * Process-wide registry holding one Catalog per service id, plus a shared CompositeDisposable.
 * Lookups go through getOrCreate, which is synchronized on the class. An existing catalog is
 * refreshed with the reload flag; a missing one is created with it and stored.
 */
package app.catalog2;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;

import io.reactivex.disposables.CompositeDisposable;

public final class CatalogRegistry {
    public static CompositeDisposable scheduler;
    // Catalogs keyed by service id
    public static final LongSparseArray<Catalog> catalogs;

    public static Catalog get(Service service) {
        return getOrCreate(service, false);
    }

    /** The same as {@link #getOrCreate}. */
    public static Catalog get(Service service, boolean reload) {
        return getOrCreate(service, reload);
    }

    /**
     * A null service returns null and leaves the map untouched. The removal consumer locks
     * CatalogRegistry.class as well, so lookups and removals cannot interleave.
     */
    public static synchronized Catalog getOrCreate(Service service, boolean reload) {
        if (service == null) {
            return null;
        } else if (catalogs.indexOfKey(service.id) >= 0) {
            Catalog ret = catalogs.get(service.id);
            ret.refresh(reload);
            return ret;
        } else {
            Catalog catalog = new Catalog(service, reload);
            catalogs.put(service.id, catalog);
            return catalog;
        }
    }

    static {
        catalogs = new LongSparseArray<>();
        scheduler = new CompositeDisposable();
    }
}
