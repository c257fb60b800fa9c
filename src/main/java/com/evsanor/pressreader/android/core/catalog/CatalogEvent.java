package com.evsanor.pressreader.android.core.catalog;

import java.util.List;

/**
 * An event about a service's catalog, posted on the event bus (bus.EventBus).
 */
public abstract class CatalogEvent {
    public final Catalog catalog;

    protected CatalogEvent(Catalog catalog) {
        this.catalog = catalog;
    }

    /**
     * The catalog's categories were built again (app.catalog2.CatalogFunction); categories is
     * empty when the catalog has no nested categories.
     */
    public static final class Updated extends CatalogEvent {
        public final List<?> categories;

        public Updated(Catalog catalog, List<?> categories) {
            super(catalog);
            this.categories = categories;
        }
    }
}
