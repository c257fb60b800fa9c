/*
 * Returns the category list for the default newspaper filter. It takes the list from the shared
 * CategoryCache, or loads it from that cache's repository when the entry is missing or empty.
 */
package app.search;

import app.catalog2.Category;
import app.viewlayout.CategoryCache;

import caching.KeyedCache;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import logging.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// catalog
public final class CatalogFilterLoader implements Callable {
    public static final CatalogFilterLoader INSTANCE = new CatalogFilterLoader();

    @Override
    public final Object call() {
        CategoryCache instance = CategoryCache.getInstance();
        // The whole lookup and load runs while holding the cache object's monitor, so two callers
        // of this method never load at the same time.
        synchronized (instance.cache) {
            KeyedCache<NewspaperFilter, List<Category>> cache = instance.cache;
            NewspaperFilter newspaperFilter = CategoryCache.DEFAULT_FILTER;

            List list;
            list = cache.get(newspaperFilter);
            // An empty cached list is reloaded like a missing one
            if (list == null || list.isEmpty()) {
                list = instance.repository.loadCategories(newspaperFilter, false, false);
                try {
                    // If storing throws IllegalStateException, the error is logged and the default
                    // entry is removed, but the loaded list is still returned.
                    instance.cache.put(newspaperFilter, list);
                } catch (IllegalStateException e1) {
                    Log2.error(e1);
                    instance.cache.remove(CategoryCache.DEFAULT_FILTER);
                }
            }
            // Callers get a copy, so changing the result does not alter the list held in the
            // cache.
            return new ArrayList(list);
        }
    }
}
